// Stand-in for the Baidu map SDK's BaiduMap: the map behind a MapView; keeps whether the my-location layer is on.
package com.baidu.mapapi.map;

public class BaiduMap {
	public boolean myLocationEnabled;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
