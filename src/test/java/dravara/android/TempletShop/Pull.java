/*
 * A test helper that drives a PullToRefreshBase as if a drag had just ended. Through reflection it
 * sets the private current mode to start or end and puts the view into the REFRESHING state. It
 * then calls the refresh listener that is set. The single-method OnRefreshListener takes priority;
 * otherwise OnRefreshListener2 gets the up or down callback that matches the mode.
 */
package dravara.android.TempletShop;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** A finished pull of a pull-to-refresh list, as the user's drag ends it: down (first page) or up (next page). */
public class Pull {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase ptr, boolean up) throws Exception {
        field("mCurrentMode").set(ptr, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
        // setState has a varargs boolean parameter, so it is looked up with boolean[].class and
        // invoked with an explicit array.
        Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        setState.setAccessible(true);
        setState.invoke(ptr, PullToRefreshBase.State.REFRESHING, new boolean[]{true});
        Object one = field("mOnRefreshListener").get(ptr), two = field("mOnRefreshListener2").get(ptr);
        if (one != null) {
            ((PullToRefreshBase.OnRefreshListener) one).onRefresh(ptr);
        } else if (up) {
            ((PullToRefreshBase.OnRefreshListener2) two).onPullUpToRefresh(ptr);
        } else {
            ((PullToRefreshBase.OnRefreshListener2) two).onPullDownToRefresh(ptr);
        }
    }

    private static Field field(String name) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
