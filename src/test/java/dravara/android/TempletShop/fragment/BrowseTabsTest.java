/*
 * Checks the three browse tabs against the seeded server by tapping their views and reading the
 * activity each tap starts. `tap` clicks a view and returns the intent it started. `opened`
 * reduces that intent to the screen's simple class name and one extra, so one string names both
 * the target and its key. The home tab's coupon floor opens login until `Shop.logIn` runs. The
 * category tab switches its right pane when a first-level row is picked.
 */
package dravara.android.TempletShop.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.GetCouponActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.ReturnGoodsActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.bean.RecommendList;
import dravara.android.TempletShop.qrcode.CaptureActivity;

/** The home, category and recommend tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest {

    /**
     * Returns null when the click starts nothing.
     */
    static Intent tap(MainActivity main, View v) {
        v.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static String opened(Intent intent, String key) {
        // The regex drops everything up to the last dot, so an intent for StockSeriesActivity with
        // stockType 11 reads "StockSeriesActivity 11".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getExtras().getString(key);
    }

    @Test
    public void homeShowsTheFloorsAndFollowsTheirLinks() throws Exception {
        Shop.start();
        // A stored new-message count of 2 is what makes the home message dot visible below.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putInt("newMessageCount", 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup floors = Shop.view(main, "floors_home_fragment");
        Shop.waitFor(() -> floors.getChildCount() == 5);
        assertEquals("零食专区|今日推荐：橙汁|帮助中心|领券中心|我的退货|", Shop.texts(floors));
        assertEquals(View.VISIBLE, HomeFragment.message_img.getVisibility());

        assertEquals("StockSeriesActivity 11", opened(tap(main, floors.getChildAt(0)), "stockType"));
        assertEquals("StockDetailActivity 9", opened(tap(main, floors.getChildAt(1)), "productID"));
        // Before login the coupon floor opens the login screen with an empty `fromtag`; after
        // `Shop.logIn` the same floor opens the coupon screen.
        assertEquals("ReadyLoginActivity ", opened(tap(main, floors.getChildAt(3)), "fromtag"));
        Shop.logIn();
        assertEquals(GetCouponActivity.class.getName(), tap(main, floors.getChildAt(3)).getComponent().getClassName());
        assertEquals(ReturnGoodsActivity.class.getName(), tap(main, floors.getChildAt(4)).getComponent().getClassName());
    }

    @Test
    public void categoryShowsTheLevelsAndOpensTheirProductLists() throws Exception {
        Shop.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pager page 1 is the category tab.
        MainActivity.mPager.setCurrentItem(1);
        ListView level1 = Shop.view(main, "levelone_category_fragment");
        ViewGroup right = Shop.view(main, "rootlinearlayout_category_fragment");
        // Level one and the right pane load separately, so the wait covers both the three rows and
        // the last level-two text.
        Shop.waitFor(() -> level1.getChildCount() == 3 && Shop.texts(right).contains("茶饮"));
        assertEquals("食品饮料|日用百货|积分商城|", Shop.texts(level1));
        assertEquals("全部商品|休闲零食|饼干|糖果|饮料|果汁|茶饮|", Shop.texts(right));

        // Picking the second first-level row, 日用百货, replaces the right pane with its own levels.
        level1.performItemClick(level1.getChildAt(1), 1, 1);
        Shop.waitFor(() -> Shop.texts(right).equals("全部商品|清洁用品|洗衣液|纸品|"));
        Intent all = tap(main, right.getChildAt(0));
        assertEquals("StockSeriesActivity 2", opened(all, "stockType"));
        assertEquals("全部商品", all.getExtras().getString("name"));
        // Right-pane child 3 is the grid of third-level entries; its first cell, 洗衣液, opens
        // stockType 211.
        GridView level3 = (GridView) right.getChildAt(3);
        level3.performItemClick(level3.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("StockSeriesActivity 211", opened(intent, "stockType"));
        assertEquals("洗衣液", intent.getExtras().getString("name"));
        assertEquals("StockSeriesActivity 22", opened(tap(main, right.getChildAt(5)), "stockType"));

        assertEquals(SearchActivity.class.getName(), tap(main, Shop.view(main, "searchbar_category_fragment")).getComponent().getClassName());
        assertEquals(CaptureActivity.class.getName(), tap(main, Shop.view(main, "scan_category_fragment")).getComponent().getClassName());
        // Without login the message icon opens the login screen tagged with this fragment.
        assertEquals("ReadyLoginActivity categoryfragment", opened(tap(main, Shop.view(main, "message_category_fragment")), "fromtag"));
    }

    @Test
    public void recommendListsTheProductsAndOpensOne() throws Exception {
        Shop.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pager page 2 is the recommend tab.
        MainActivity.mPager.setCurrentItem(2);
        ListView list = Shop.view(main, "recommend_lv");
        // Requires four adapter items and at least two laid-out rows, since the texts are read
        // from the first two row views.
        Shop.waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        assertEquals("奶茶|￥12.00|橙汁|￥6.50|", Shop.texts(list.getChildAt(0)) + Shop.texts(list.getChildAt(1)));
        assertEquals("保温杯", ((RecommendList) list.getAdapter().getItem(3)).getName());
        // No new-message count is stored in this test, so the dot stays hidden.
        assertEquals(View.GONE, RecommendFragment.message_img.getVisibility());
        // The second row, 橙汁, opens product 9, the same product the home floor links to.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("StockDetailActivity 9", opened(shadowOf(main).getNextStartedActivity(), "productID"));
    }
}
