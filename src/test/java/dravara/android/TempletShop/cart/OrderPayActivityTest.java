/*
 * Pays the server's seeded unpaid order 201605200001 from its detail screen and checks that the
 * order ends with status "2". `pay` opens the detail, follows its pay button into the pay screen,
 * checks the summary, picks a pay way row and presses confirm. `backToDetail` then waits for the
 * jump back to the detail screen. Cash on delivery is confirmed directly. The WeChat path is
 * answered through WXPayEntryActivity twice, unpaid and then paid. The fields carry the order and
 * the pay screen's controller between these helpers.
 */
package dravara.android.TempletShop.cart;

import static dravara.android.TempletShop.cart.Cart.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.OrderDetailActivity;
import dravara.android.TempletShop.activity.OrderPayActivity;
import dravara.android.TempletShop.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    /**
     * Server-side record of the seeded order, read live so later status changes show through it.
     */
    private JSONObject order;
    /**
     * Kept so the WeChat test can pause and resume the pay screen after each answer.
     */
    private ActivityController<OrderPayActivity> controller;
    private View root;

    /** The seeded unpaid order, paid from its detail's pay button, with pay way row chosen. */
    private OrderPayActivity pay(int row) throws Exception {
        // `Cart.start()` seeds the server; the returned record is the one the payment should
        // update.
        order = Cart.start().find("orders", "shopOrderID", "201605200001");
        Intent intent = new Intent().putExtra("comefrom", "PayActivity").putExtra("shopOrderID", "201605200001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The state text fills in only once the detail has loaded, so the buy button is pressed
        // after that.
        Shop.waitFor(() -> ((TextView) Shop.view(detail, "order_state_orderdetail")).length() > 0);
        click(detail.getWindow().getDecorView(), "buybutton_orderdetail");
        // Builds the pay screen from the intent the detail started, so the order id and origin
        // extras reach it unchanged.
        controller = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        root = controller.get().getWindow().getDecorView();
        // Row index 3 exists only once all four pay ways are listed. In the asserted order, 0 is
        // 支付宝, 1 is 微信支付, 2 is 掌上汇通 and 3 is 货到付款.
        Shop.waitFor(() -> Cart.row(root, "payways_lv_orderpay", 3) != null);
        assertEquals("返回|订单支付|订单号: 201605200001|应付金额: ￥69.00|支付方式|支付宝|微信支付|掌上汇通|货到付款|确认支付|", Shop.texts(root));
        click(Cart.row(root, "payways_lv_orderpay", row), "rl_payway_select");
        click(root, "pay_orderpay");
        return controller.get();
    }

    private void backToDetail(OrderPayActivity pay) throws Exception {
        // A one-slot array lets the polling lambda store the intent it found, since a lambda
        // cannot assign a local.
        Intent[] next = new Intent[1];
        Shop.waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("OrderPayActivity|201605200001", next[0].getStringExtra("comefrom") + "|" + next[0].getStringExtra("shopOrderID"));
        // The order was "1" before paying, as the unpaid WeChat round shows, and must read "2"
        // once the payment is accepted.
        assertEquals("2", order.getString("status"));
    }

    @Test
    public void cashOnDeliveryIsConfirmedOnTheStandIn() throws Exception {
        backToDetail(pay(3));
    }

    /** WeChat answers through WXPayEntryActivity: unpaid leaves the order unpaid, paid (set by the test) confirms it. */
    @Test
    public void weixinPaymentAnsweredUnpaidThenPaid() throws Exception {
        OrderPayActivity pay = pay(1);
        // First pass handles an unpaid answer and then sets `nextPayResult` to 0 and presses pay
        // again. The second pass therefore receives the paid answer.
        for (int result : new int[]{WXAPIFactory.UNPAID, 0}) {
            Intent[] next = new Intent[1];
            Shop.waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
            assertEquals("pelletec.android.TempletShop.wxapi.WXPayEntryActivity", next[0].getComponent().getClassName());
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup().get();
            // The entry screen finishes itself as soon as it is set up.
            assertEquals(true, entry.isFinishing());
            // The pay screen reacts to the answer on resume, so the pause/resume cycle must come
            // before the checks below.
            controller.pause().resume();
            if (result == WXAPIFactory.UNPAID) {
                // An unpaid answer is stored as "-2" under `payresult` in the `setting`
                // preferences and leaves the order at "1".
                assertEquals("-2", pay.getSharedPreferences("setting", 0).getString("payresult", ""));
                assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
                assertEquals("1", order.getString("status"));
                WXAPIFactory.nextPayResult = 0;
                click(root, "pay_orderpay");
            }
        }
        // After the paid pass the stored result is "0", and the flow continues as with cash on
        // delivery.
        assertEquals("0", pay.getSharedPreferences("setting", 0).getString("payresult", ""));
        backToDetail(pay);
    }
}
