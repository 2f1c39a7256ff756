package dravara.android.TempletShop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dravara.shopserver.ShopServer;

/** Test helpers: the backend stand-in, waiting for answers, finding views and texts. */
public class Shop {

    /** Starts the backend stand-in with a fresh state and grants what a user grants at install. */
    public static ShopServer start() throws Exception {
        // Granted before any screen is built, so code that checks for phone-state access finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return ShopServer.start();
    }

    /** Runs the main looper until done answers true (the backend answers on its own threads). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            // Idles first, so answers already posted to the main thread are handled before
            // checking.
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(AppResource.getIntValue("id", id));
    }

    public static <T extends View> T view(View root, String id) {
        return root.findViewById(AppResource.getIntValue("id", id));
    }

    /** The texts of the shown TextViews under root, joined by "|". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not visible is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so no empty field appears between separators.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Every text is followed by '|', so the result ends with one too.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The demo user's sign-in state, as the log-in screen leaves it. */
    public static void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        // commit writes at once, so a screen built right after reads these values.
        c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userID", "1001")
                .putString("username", "13800138000").putString("password", "E1DB6F0379E148A24BE84916D1457BD0").putString("nickname", "小商")
                .putInt("point", 500).putString("levelID", "2").putString("levelName", "白银会员").putString("levelFlag", "1")
                .putString("invitationCode", "INV1001").putBoolean("loginstate", true).commit();
        // The in-memory userID is set to match the stored one.
        Constants.userID = "1001";
    }
}
