// Stand-in for ShareSDK's ShareSDK entry point: initSDK only marks the SDK ready; nothing is contacted.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}
}
