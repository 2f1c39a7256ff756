// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's state, here the point it centres on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
