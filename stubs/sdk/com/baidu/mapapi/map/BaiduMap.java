// Stand-in for the Baidu map SDK's BaiduMap: the map behind a MapView; keeps whether the my-location layer is on
// and the point the map centres on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public boolean myLocationEnabled;
	public LatLng target;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		target = update.target;
	}
}
