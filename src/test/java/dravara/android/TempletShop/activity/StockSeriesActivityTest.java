/*
 * Exercises the category screen, which shows one product list either in a pull-to-refresh grid or
 * in a list. The tests cover loading by stockType, opening products and the cart, the cart badge,
 * the sort popup, price sorting, tag filtering, paging by pull gestures, and recovery after a
 * refused request. Loading is asynchronous, so checks go through waitNames. It waits until the
 * loading dialog is gone and the visible names match, then returns those names, so a mismatch
 * shows up in the assertEquals that follows. open always passes the title 糖果 with the given
 * stockType.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.Pull;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StockSeriesActivityTest {

    static StockSeriesActivity open(String stockType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockSeriesActivity.class);
        intent.putExtra("name", "糖果");
        intent.putExtra("stockType", stockType);
        return Robolectric.buildActivity(StockSeriesActivity.class, intent).setup().get();
    }

    /** The products the visible grid or list shows, in order. */
    static String names(StockSeriesActivity a) {
        // Only the visible view is read. changelayout switches between the grid and the list.
        boolean grid = a.pullToRefreshGridView.getVisibility() == View.VISIBLE;
        AdapterView<?> view = grid ? a.pullToRefreshGridView.getRefreshableView() : a.pullToRefreshListView.getRefreshableView();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            // Only SeriesStock items are counted. Every name is followed by a comma, so an empty
            // list gives "" and four items give a trailing comma.
            if (item instanceof SeriesStock) {
                sb.append(((SeriesStock) item).getName()).append(',');
            }
        }
        return sb.toString();
    }

    static String waitNames(final StockSeriesActivity a, final String expected) throws Exception {
        Shop.waitFor(() -> !a.loadingdialog.isShowing() && expected.equals(names(a)));
        return names(a);
    }

    @Test
    public void listsTheCategoryOpensAProductAndTheCartAndSwitchesToAList() throws Exception {
        Shop.start();
        StockSeriesActivity a = open("112");
        assertEquals("水果糖,巧克力,薄荷糖,牛轧糖,", waitNames(a, "水果糖,巧克力,薄荷糖,牛轧糖,"));
        assertEquals("糖果", a.titletext.getText().toString());

        AdapterView<?> grid = a.pullToRefreshGridView.getRefreshableView();
        // Grid position 1 is 巧克力, which opens product 6. List position 3 below is 牛轧糖, which opens
        // product 7.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getExtras().getString("productID"));

        Shop.view(a, "changelayout").performClick();
        assertEquals(View.VISIBLE, a.pullToRefreshListView.getVisibility());
        assertEquals("水果糖,巧克力,薄荷糖,牛轧糖,", names(a));
        ListView list = a.pullToRefreshListView.getRefreshableView();
        list.performItemClick(null, 3, 3);
        assertEquals("7", shadowOf(a).getNextStartedActivity().getExtras().getString("productID"));

        Shop.view(a, "cart_titlebar_stockseries").performClick();
        // Before sign-in, the cart button leads to the chooser.
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Shop.logIn();
        // Setting cart_number directly lets a freshly built screen show "3" on a visible badge.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit().putInt("cart_number", 3).commit();
        StockSeriesActivity again = Robolectric.buildActivity(StockSeriesActivity.class, a.getIntent()).setup().get();
        assertEquals("3", again.badgeView.getText().toString());
        assertEquals(View.VISIBLE, again.badgeView.getVisibility());
        // The click goes to the first screen, which sees the signed-in state only when clicked. It
        // opens the cart with from=series.
        Shop.view(a, "cart_titlebar_stockseries").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("series", next.getStringExtra("from"));
    }

    @Test
    public void sortsByThePopupAndThePriceAndFiltersByTag() throws Exception {
        Shop.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit()
                .putString("2", "2").putString("4", "4").commit();
        StockSeriesActivity a = open("112");
        waitNames(a, "水果糖,巧克力,薄荷糖,牛轧糖,");

        Shop.view(a, "sortbyalllayout").performClick();
        ListView popup = Shop.view(a.popupWindowView, "popuplistview");
        Shop.waitFor(() -> popup.getChildCount() == 3);
        // Popup entry 1 is 销量排序. Choosing it reorders the list and replaces the sort label.
        popup.performItemClick(popup.getChildAt(1), 1, 1);
        assertEquals("水果糖,薄荷糖,巧克力,牛轧糖,", waitNames(a, "水果糖,薄荷糖,巧克力,牛轧糖,"));
        assertEquals("销量排序", a.sortByAll.getText().toString());

        // The first price click resets the label to 综合排序. The second click gives exactly the
        // reverse order of the first.
        Shop.view(a, "sortbypricelayout").performClick();
        assertEquals("薄荷糖,水果糖,牛轧糖,巧克力,", waitNames(a, "薄荷糖,水果糖,牛轧糖,巧克力,"));
        assertEquals("综合排序", a.sortByAll.getText().toString());
        Shop.view(a, "sortbypricelayout").performClick();
        assertEquals("巧克力,牛轧糖,水果糖,薄荷糖,", waitNames(a, "巧克力,牛轧糖,水果糖,薄荷糖,"));

        Shop.view(a, "filterlayout").performClick();
        ((CheckBox) Shop.view(a.filterPopupWindow.getContentView(), "filter2")).setChecked(true);
        ((CheckBox) Shop.view(a.filterPopupWindow.getContentView(), "filter4")).setChecked(true);
        Shop.view(a.filterPopupWindow.getContentView(), "filter_sure").performClick();
        assertEquals("牛轧糖,", waitNames(a, "牛轧糖,"));
        // Reopening the filter keeps filter4 checked from before, so only filter2 is unchecked
        // here.
        Shop.view(a, "filterlayout").performClick();
        ((CheckBox) Shop.view(a.filterPopupWindow.getContentView(), "filter2")).setChecked(false);
        Shop.view(a.filterPopupWindow.getContentView(), "filter_sure").performClick();
        assertEquals("巧克力,", waitNames(a, "巧克力,"));
    }

    @Test
    public void pullUpAddsTheNextPageUntilAnEmptyOneAndPullDownStartsAgain() throws Exception {
        Shop.start();
        StockSeriesActivity a = open("1");
        PullToRefreshGridView grid = a.pullToRefreshGridView;
        // For stockType "1" the first page has 16 products. Pulling up appends a page holding only
        // 柠檬茶, giving 17. A second pull up gets nothing new, so the count stays 17. Pulling down
        // reloads from the first page, giving 16 again.
        Shop.waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == 16);
        Pull.pull(grid, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(17, grid.getRefreshableView().getAdapter().getCount());
        assertEquals("柠檬茶", a.datalist.get(16).getName());
        Pull.pull(grid, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(17, grid.getRefreshableView().getAdapter().getCount());
        Pull.pull(grid, false);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(16, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void aRefusedRequestShowsReloadWhichAsksAgain() throws Exception {
        ShopServer shop = Shop.start();
        shop.register("requestForStockSeries", (s, p) -> {
            // Refusing every series request leaves no items and shows the reload panel.
            throw new ShopServer.Refused("500", "服务异常");
        });
        StockSeriesActivity a = open("112");
        Shop.waitFor(() -> a.reload_ll.getVisibility() == View.VISIBLE);
        assertEquals("", names(a));
        // Calling Shop.start again before the reload click lets the second request succeed, as the
        // names and the hidden panel afterwards show.
        Shop.start();
        Shop.view(a, "reload_gone").performClick();
        assertEquals("水果糖,巧克力,薄荷糖,牛轧糖,", waitNames(a, "水果糖,巧克力,薄荷糖,牛轧糖,"));
        assertEquals(View.GONE, a.reload_ll.getVisibility());
    }
}
