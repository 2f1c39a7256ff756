// Stand-in for the Baidu location SDK's LocationClient: start() reports one fixed position
// (FIXED_LATITUDE, FIXED_LONGITUDE) to the registered listeners, posted on the main looper; stop() cancels it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final double FIXED_LATITUDE = 31.2304;
	public static final double FIXED_LONGITUDE = 121.4737;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) return;
			BDLocation location = new BDLocation(FIXED_LATITUDE, FIXED_LONGITUDE);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * Kept only: unlike Baidu's client, the option changes nothing here.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
