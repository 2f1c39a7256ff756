package dravara.android.TempletShop.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;

/** The two tabs, each on a bare host screen while MainActivity's own layout is the start area's. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndRecommendTest {

    static <F extends Fragment> F host(F fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    static Intent tap(Fragment f, View v) {
        v.performClick();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheFloorsAndFollowsTheirLinks() throws Exception {
        Shop.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putInt("newMessageCount", 2).commit();
        HomeFragment home = host(new HomeFragment());
        MainActivity.fragment1 = home;
        ViewGroup floors = Shop.view(home.getView(), "floors_home_fragment");
        Shop.waitFor(() -> floors.getChildCount() == 4);
        assertEquals("零食专区|今日推荐：橙汁|帮助中心|领券中心|", Shop.texts(floors));
        assertEquals(View.VISIBLE, HomeFragment.message_img.getVisibility());

        Intent series = tap(home, floors.getChildAt(0));
        assertEquals(StockSeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("11", series.getExtras().getString("stockType"));
        Intent product = tap(home, floors.getChildAt(1));
        assertEquals(StockDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("9", product.getExtras().getString("productID"));
        Intent help = tap(home, floors.getChildAt(2));
        assertEquals(ReadyLoginActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("", help.getExtras().getString("fromtag"));
        assertEquals(ReadyLoginActivity.class.getName(), tap(home, Shop.view(home.getView(), "message_tabbar")).getComponent().getClassName());
    }

    @Test
    public void recommendListsTheProductsAndOpensOne() throws Exception {
        Shop.start();
        RecommendFragment recommend = host(new RecommendFragment());
        ListView list = Shop.view(recommend.getView(), "recommend_lv");
        Shop.waitFor(() -> list.getChildCount() == 4);
        assertEquals("奶茶|￥12.00|橙汁|￥6.50|巧克力|￥35.00|保温杯|￥0.00|", Shop.texts(list));
        assertEquals(View.GONE, RecommendFragment.message_img.getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("9", shadowOf(recommend.getActivity()).getNextStartedActivity().getExtras().getString("productID"));
    }
}
