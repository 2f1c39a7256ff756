// Stand-in for the JPush SDK's JPushInterface: keeps the last alias and tags the app set; no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? null : new HashSet<String>(tags);
	}
}
