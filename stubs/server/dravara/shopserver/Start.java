// The start: runs the app under Robolectric, its host here. Starts the backend stand-in, grants what
// a user grants at install, starts the manifest's launcher screen and lets the app's own flow run
// (splash, guide, main screen), doing only the phone's part. Each screen's texts are printed and its
// picture saved under target/.
package dravara.shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + ShopServer.PORT + "/");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity splash = open(launch);
        waitFor(() -> ((ImageView) splash.getWindow().getDecorView().findViewById(id("pic_welcome"))).getDrawable() != null);
        show("splash", splash);
        ShadowLooper.idleMainLooper(1500 + 500 + 100, TimeUnit.MILLISECONDS);

        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = guide.findViewById(id("viewpage"));
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        show("guide", guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitFor(() -> pager.getChildAt(pager.getChildCount() - 1).getWidth() > 0);
        show("guide-last", guide);
        tap(pager);

        Activity main = open(shadowOf(guide).getNextStartedActivity());
        waitFor(() -> app.getSharedPreferences("appinfo", Context.MODE_PRIVATE).contains("currencyValue"));
        show("main", main);
    }

    private static Activity open(Intent intent) throws Exception {
        System.out.println("\n== " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A finger's tap on the middle of the view. */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    interface Cond {
        boolean done() throws Exception;
    }

    private static void waitFor(Cond cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (cond.done()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the app did not get there");
    }

    /** Prints the screen's shown texts and saves its picture as target/<name>.png. */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(name + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
