/*
 * Exercises the points screen and the exchange of points for account money against the shop server
 * that setUp starts and signs in to, with openPointToMoneyFlag set to "1" in the appinfo
 * preferences. The history tests page through rows by pulling the list, then wait for the loading
 * dialog to close before counting. The exchange tests reach UserPointExchangeActivity through
 * openExchange, type an amount, and check the local limits and the server's answer. They also
 * check every place the new balance lands: the popup, the open points screen, the userinfo
 * preferences and the server's user record.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Pull;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.activity.UserPointExchangeActivity;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private ShopServer shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit()
                .putString("openPointToMoneyFlag", "1").commit();
    }

    @Test
    public void pointsShowTheirHistoryPageByPageUntilAnEmptyPage() throws Exception {
        JSONArray history = shop.list("pointHistory");
        // Nine entries are added to those the server already holds; the counts below show twelve
        // rows in all.
        for (int i = 0; i < 9; i++) {
            history.add(new JSONObject().fluentPut("userID", "1001").fluentPut("addTime", "2024-06-0" + (i + 1))
                    .fluentPut("userPointHistoryTypeID", "3").fluentPut("userPointHistoryName", "签到").fluentPut("point", "1"));
        }
        UserPointActivity a = Robolectric.buildActivity(UserPointActivity.class).setup().get();
        PullToRefreshListView list = Shop.view(a, "userpoint_lv");
        Shop.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 2);
        ListView rows = list.getRefreshableView();
        assertEquals("500", ((TextView) Shop.view(a, "user_point")).getText().toString());
        // The list's own headers and footers are subtracted so only data rows count; the first
        // page holds 10 of the 12.
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(Shop.texts(rows).contains("注册赠送|2024-05-01 10:00:00|+100|"));
        assertTrue(Shop.texts(rows).contains("订单抵扣|2024-05-06 09:30:00|-50|"));

        // A true pull appends the next page: 10 becomes 12, and a further pull adds nothing once a
        // page comes back empty. The false pull reloads from the first page, back to 10.
        Pull.pull(list, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        Pull.pull(list, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        Pull.pull(list, false);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aNextPageLostToTheNetworkEndsTheRefresh() throws Exception {
        UserPointActivity a = Robolectric.buildActivity(UserPointActivity.class).setup().get();
        PullToRefreshListView list = Shop.view(a, "userpoint_lv");
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        // the connection drops before an answer comes
        shop.register("requestForPointHistory", (s, p) -> { throw new IllegalStateException("connection lost"); });
        Pull.pull(list, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        // When the page request fails, the refresh indicator must still be stopped, or the list
        // would stay stuck refreshing.
        assertFalse(list.isRefreshing());
    }

    private UserPointExchangeActivity openExchange() {
        UserPointActivity points = Robolectric.buildActivity(UserPointActivity.class).setup().get();
        Shop.view(points, "user_pointexchange").performClick();
        // The exchange screen is built from the very intent the points screen started, so it keeps
        // whatever extras that intent carries.
        return Robolectric.buildActivity(UserPointExchangeActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pointsTurnIntoAccountMoneyAtAHundredToOne() throws Exception {
        UserPointExchangeActivity a = openExchange();
        ((EditText) Shop.view(a, "point_exchange_input_pop")).setText("250");
        // Points divided by 100, with two decimals: 250 gives 2.50.
        assertEquals("2.50", ((TextView) Shop.view(a, "money_pop")).getText().toString());
        Shop.view(a, "point_exchange_btn_pop").performClick();
        Shop.waitFor(() -> "兑换申请成功".equals(ShadowToast.getTextOfLatestToast()));
        Shop.waitFor(() -> ((ListView) Shop.view(a, "exchange_list")).getAdapter().getCount() == 1);
        // 500 minus 250 leaves 250. That balance must show in the popup, on the still-open points
        // screen through its static userPointActivity, and in the userinfo preferences.
        assertEquals("250", ((TextView) Shop.view(a, "user_point_pop")).getText().toString());
        assertEquals("250", UserPointActivity.userPointActivity.user_point.getText().toString());
        assertEquals(250, a.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("point", 0));
        assertTrue(Shop.texts(Shop.view(a, "exchange_list")).contains("-250积分  +￥2.50|"));
        JSONObject user = shop.find("users", "userID", "1001");
        assertEquals("250", user.getString("point"));
        // The server moved the money too: 88.50 at the start, as the refusal test shows, plus 2.50
        // gives 91.00.
        assertEquals("91.00", user.getString("userMoney"));
    }

    @Test
    public void anExchangeAnsweredWithAnEmptyPointLeavesNone() throws Exception {
        // The answer carries an empty point string, which the screen must read as 0 without
        // failing.
        shop.register("requestForPointToAccountMoney", (s, p) -> new JSONObject().fluentPut("userInfo", new JSONObject().fluentPut("point", "")));
        UserPointExchangeActivity a = openExchange();
        ((EditText) Shop.view(a, "point_exchange_input_pop")).setText("100");
        Shop.view(a, "point_exchange_btn_pop").performClick();
        Shop.waitFor(() -> "兑换申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ((TextView) Shop.view(a, "user_point_pop")).getText().toString());
        // The default of -1 proves that 0 was actually written, not merely absent.
        assertEquals(0, a.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("point", -1));
    }

    @Test
    public void exchangeRefusesUnderAHundredAndOverTheBalance() throws Exception {
        UserPointExchangeActivity a = openExchange();
        EditText input = Shop.view(a, "point_exchange_input_pop");
        input.setText("99");
        // Below 100 no amount is worked out, so the field reads "0" rather than 0.99.
        assertEquals("0", ((TextView) Shop.view(a, "money_pop")).getText().toString());
        Shop.view(a, "point_exchange_btn_pop").performClick();
        // Both local limits toast at once, with no wait on the server.
        assertEquals("100积分及以上才可兑换", ShadowToast.getTextOfLatestToast());
        input.setText("501");
        Shop.view(a, "point_exchange_btn_pop").performClick();
        assertEquals("积分为500，不能进行积分兑换", ShadowToast.getTextOfLatestToast());
        // the stand-in holds fewer points than the phone thinks: it refuses and nothing moves
        shop.find("users", "userID", "1001").put("point", "300");
        input.setText("400");
        Shop.view(a, "point_exchange_btn_pop").performClick();
        // 400 passes the local check against 500, so this refusal comes from the server and quotes
        // its balance of 300. Money stays at 88.50 and no exchange record is made.
        Shop.waitFor(() -> "积分为300，不能进行积分兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88.50", shop.find("users", "userID", "1001").getString("userMoney"));
        assertEquals(0, shop.list("pointExchanges").size());
    }
}
