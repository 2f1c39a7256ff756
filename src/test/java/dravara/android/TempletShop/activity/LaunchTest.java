/*
 * Robolectric tests of the launch path. Once its animation and delay have run out, the splash
 * screen finishes and opens the guide on first run or the main screen otherwise. The guide's last
 * page opens the main screen, finishes the guide, and sets the First flag in the config
 * preferences to false.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dravara.android.TempletShop.Shop;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The splash with its animation and delay run out; the screen it opens next. */
    private static Intent splash() throws Exception {
        Shop.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper by 2000 ms so the splash's animation and delay both finish
        // before the checks run.
        ShadowLooper.idleMainLooper(1500 + 500, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreenOnce() throws Exception {
        Intent next = splash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = Shop.view(guide, "viewpage");
        assertEquals(3, pager.getAdapter().getCount());
        // A click on the first page must start nothing; only the last page leads on.
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());

        // false skips the smooth scroll, and the short idle lets the pager lay out its pages.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The pager holds several pages as children; the one whose left edge equals the scroll
        // offset is the page on screen, here the third.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("First", true));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() throws Exception {
        // Marks the guide as already seen before the splash runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }
}
