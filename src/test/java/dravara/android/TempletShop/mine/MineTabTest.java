/*
 * Drives the mine tab of the main screen under Robolectric against a shop server that setUp seeds
 * with orders and comments. The tests check the order-count badges, the rows that are shown and
 * the screen each row opens. Preferences and server data must be changed before showMainAndTapMine
 * runs. That method builds MainActivity, waits for the switches to reach the appinfo preferences,
 * then reads the tab through static fields of MainActivity and MineFragment. Because badge() turns
 * a hidden badge into "", a missing count and an absent badge compare the same.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private ShopServer shop;
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
        JSONArray orders = new JSONArray();
        // Eleven status-1 orders for user 1001, a count the first test expects the pay badge to
        // show as "10+", not "11".
        for (int i = 0; i < 11; i++) {
            orders.add(new JSONObject().fluentPut("userID", "1001").fluentPut("status", "1"));
        }
        // 待收货 lists statuses 2, 3 and 8; 待评价 lists the user's entries in comments
        for (String status : new String[]{"2", "3", "8", "5"}) {
            // Status 5 belongs to no badge, so only 2, 3 and 8 count toward the receive badge's 3.
            orders.add(new JSONObject().fluentPut("userID", "1001").fluentPut("status", status));
        }
        shop.data.put("orders", orders);
        JSONArray comments = new JSONArray();
        // Two comments for user 1001 and one for 1002 make the review badge 2. orderProductID
        // takes p0, p1, p2 from the list size before each add.
        for (String user : new String[]{"1001", "1001", "1002"}) {
            comments.add(new JSONObject().fluentPut("userID", user).fluentPut("orderProductID", "p" + comments.size()));
        }
        shop.data.put("comments", comments);
    }

    /** The main screen once the shop's switches have arrived and the user has come back to it; then the mine tab's button. */
    private void showMainAndTapMine() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The switches may not be saved yet when setup() returns, so the method waits for
        // openShopFlag. The pause/resume that follows makes the activity resume again with the
        // switches present.
        Shop.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).contains("openShopFlag"));
        main = c.pause().resume().get();
        tab = (View) MineFragment.allorder.getParent();
        MainActivity.tv5.performClick();
    }

    private String badge(String id) {
        Button b = Shop.view(tab, id);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    @Test
    public void theTabShowsTheUserHisOrderCountsAndOpensEachRow() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putInt("newMessageCount", 1).commit();
        showMainAndTapMine();
        assertEquals(4, MainActivity.mPager.getCurrentItem());
        // Counts arrive asynchronously, so the test waits for both the tab icon and the pay badge
        // before reading all three badges.
        Shop.waitFor(() -> MainActivity.tv5_img.getVisibility() == View.VISIBLE && "10+".equals(badge("waitpay_number_mine_fragment")));
        assertEquals("10+|3|2", badge("waitpay_number_mine_fragment") + "|" + badge("waitget_number_mine_fragment") + "|" + badge("waitsay_number_mine_fragment"));
        // Labels in layout order. The 分销返利 and 附近门店 rows are present here, but absent in the
        // signed-out test with the switches closed.
        assertEquals("小商|白银会员|消息|全部订单|待支付|10+|待收货|3|待评价|2|我的余额|我的积分|我的优惠券|我的收藏|分销返利|附近门店|我的二维码|客服中心|设置|",
                Shop.texts(tab));
        assertEquals(View.VISIBLE, MineFragment.message_img.getVisibility());

        String[][] rows = {{"user_name_mine_fragment", "UserDetailActivity"}, {"user_icon_mine_fragment", "UserDetailActivity"},
                {"all_order_mine_fragment", "OrderActivity全部订单"}, {"waitpay_order_mine_fragment", "OrderActivity待支付订单"},
                {"waitget_order_mine_fragment", "OrderActivity待收货订单"}, {"waitsay_order_mine_fragment", "NoEvaluateActivity待评价列表"},
                {"service_mine_fragment", "ServiceActivity"}, {"nearshop_rl_mine_fragment", "NearShopActivity"},
                {"my_balance_mine_fragment", "UserBalanceActivity"}, {"my_collect_mine_fragment", "CollectActivity"},
                {"my_offers_mine_fragment", "OffersActivity"}, {"my_team_mine_fragment", "FenXiaoFanLiActivity"},
                {"settings_mine_fragment", "SettingActivity"}, {"level_rl_mine_fragment", "UserLevelActivity"},
                {"my_score_mine_fragment", "UserPointActivity"}, {"message_mine_fragment", "MessageActivity"},
                {"qrcode_rl_mine_fragment", "ShopQrcodeActivity"}};
        // getNextStartedActivity consumes the intent, so each click is checked against its own
        // screen. The regex keeps the text after the last dot, so ".activity.OrderActivity"
        // becomes "OrderActivity", and any title extra is appended.
        for (String[] row : rows) {
            Shop.view(tab, row[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            String title = next.getStringExtra("title");
            assertEquals(row[1], next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (title == null ? "" : title));
        }
    }

    @Test
    public void aCountMissingFromTheAnswerShowsNoBadge() throws Exception {
        // The answer leaves out the awaiting-receipt count, so that badge stays hidden and badge()
        // gives "", hence "2||1".
        shop.register("requestForOrderCount", (s, p) -> new JSONObject().fluentPut("unPaidCount", "2").fluentPut("unCommentedCount", "1"));
        showMainAndTapMine();
        Shop.waitFor(() -> "2".equals(badge("waitpay_number_mine_fragment")));
        assertEquals("2||1", badge("waitpay_number_mine_fragment") + "|" + badge("waitget_number_mine_fragment") + "|" + badge("waitsay_number_mine_fragment"));
    }

    @Test
    public void closedSwitchesHideTheirRowsAndASignedOutUserIsSentToSignIn() throws Exception {
        // The server's openShopFlag is set to "0", and the invitation code, level and login state
        // are cleared before the screen is built. The expected labels then lack the rebate and
        // nearby-shop rows and every badge number, and show 普通会员.
        shop.data.getJSONObject("siteConfig").put("openShopFlag", "0");
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("invitationCode", "")
                .putString("levelFlag", "0").putBoolean("loginstate", false).commit();
        showMainAndTapMine();
        assertEquals("小商|普通会员|消息|全部订单|待支付|待收货|待评价|我的余额|我的积分|我的优惠券|我的收藏|我的二维码|客服中心|设置|", Shop.texts(tab));
        // A signed-out tap starts ReadyLoginActivity tagged minefragment instead of turning the
        // page, so the pager stays on item 0.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("ReadyLoginActivity minefragment", next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("fromtag"));
        assertEquals(0, MainActivity.mPager.getCurrentItem());
    }
}
