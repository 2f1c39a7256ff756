/*
 * Robolectric tests of OrderDetailActivity against the local ShopServer, which is started and
 * logged in before each test. Helpers build the screen from a UserOrder that carries only a shop
 * order id, wait for the loaded state text, read texts, list the visible bottom-bar buttons and
 * fetch the latest popup. The tests cover, for each order status, the state text, prices and
 * buttons, and where the back arrow leads. They also cover cancelling, confirming receipt and
 * deleting, a refund and a product return through ReturnActivity, and an answer without the order.
 * OrderActivityTest reuses shown and popup.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Kept so that tests can replace a request handler or look up stored rows after an action.
     */
    private ShopServer shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
    }

    /** The detail screen as the order list opens it. */
    static OrderDetailActivity detail(String shopOrderID) throws Exception {
        // Only the id is set; everything else shown on the screen has to come from the server's
        // answer.
        UserOrder order = new UserOrder();
        order.setShopOrderID(shopOrderID);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userorder", order);
        return shown(new Intent().putExtras(bundle));
    }

    static OrderDetailActivity shown(Intent intent) throws Exception {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // A non-empty state text marks that the detail answer has arrived and been displayed. An
        // answer that never fills it leaves this wait unmet.
        Shop.waitFor(() -> text(a, "order_state_orderdetail").length() > 0);
        return a;
    }

    static String text(Activity a, String id) {
        return ((TextView) Shop.view(a, id)).getText().toString();
    }

    /** The ids of the shown buttons of the bottom bar. */
    static String buttons(Activity a) {
        StringBuilder sb = new StringBuilder();
        // The array order fixes the result order, for example "transpic return_tv receivebutton".
        // Each id gets the _orderdetail suffix, and only VISIBLE counts, so GONE and INVISIBLE
        // buttons are both left out. When no button is shown, the result is "".
        for (String id : new String[]{"deletepic", "transpic", "return_tv", "buybutton", "receivebutton", "deletebutton"}) {
            if (Shop.view(a, id + "_orderdetail").getVisibility() == View.VISIBLE) {
                sb.append(id).append(' ');
            }
        }
        return sb.toString().trim();
    }

    static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity returns null when nothing was started, so calling this then fails
        // on getComponent instead of on the assertion.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View popup() {
        // Reads the content of the application's most recent popup window, so it must follow the
        // click that opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void eachStatusShowsItsStateMoneyAndButtons() throws Exception {
        OrderDetailActivity unpaid = detail("201605200001");
        assertEquals("未付款", text(unpaid, "order_state_orderdetail"));
        assertEquals("deletepic buybutton", buttons(unpaid));
        // Goods 59.00 plus freight 10.00 make the total 69.00.
        assertEquals("￥59.00|￥10.00|￥69.00", text(unpaid, "allprice_orderdetail") + "|" + text(unpaid, "transprice_orderdetail")
                + "|" + text(unpaid, "totalpricetext_orderdetail"));
        assertTrue(text(unpaid, "important_notice_orderdetail").startsWith("重要提醒："));
        Shop.view(unpaid, "buybutton_orderdetail").performClick();
        // Payment receives the from flag "order" and the loaded OrderDetail, not the bare
        // UserOrder that opened the screen.
        Bundle pay = next(unpaid, OrderPayActivity.class).getExtras();
        assertEquals("order", pay.getString("from"));
        assertEquals("201605200001", ((OrderDetail) pay.getSerializable("orderdetail")).getShopOrderID());

        OrderDetailActivity paid = detail("201605180002");
        assertEquals("已付款，待发货", text(paid, "order_state_orderdetail"));
        assertEquals("return_tv", buttons(paid));
        assertEquals("申请退款", text(paid, "return_tv_orderdetail"));

        OrderDetailActivity shipped = detail("201605150003");
        assertEquals("已发货", text(shipped, "order_state_orderdetail"));
        assertEquals("transpic return_tv receivebutton", buttons(shipped));
        assertEquals("申请退货", text(shipped, "return_tv_orderdetail"));
        // This order hides the invoice row, and its product list holds two products.
        assertEquals(View.GONE, Shop.view(shipped, "activity_orderdetail_invoice_ll").getVisibility());
        ListView products = Shop.view(shipped, "orderlistview_orderdetail");
        assertEquals(2, products.getAdapter().getCount());
        Shop.view(shipped, "transpic_orderdetail").performClick();
        Bundle track = next(shipped, ExpressActivity.class).getExtras();
        // The express screen gets the carrier code, tracking number and carrier name from the
        // loaded order.
        assertEquals("shunfeng SF1000000001 顺丰速运", track.getString("deliveryCompanyCode") + " "
                + track.getString("deliveryCode") + " " + track.getString("deliveryCompanyName"));

        OrderDetailActivity done = detail("201605010004");
        assertEquals("订单交易成功", text(done, "order_state_orderdetail"));
        assertEquals("deletebutton", buttons(done));
    }

    @Test
    public void backGoesToTheMineTabWhenPaymentOpenedTheDetail() throws Exception {
        // Built first so that MainActivity.mPager is set up before the last assertion reads its
        // current item.
        Robolectric.buildActivity(MainActivity.class).setup();
        OrderDetailActivity listed = detail("201605180002");
        Shop.view(listed, "backarrow_titlebar_orderdetail").performClick();
        assertTrue(listed.isFinishing());

        // Opened from payment, the intent carries comefrom and a bare shopOrderID instead of a
        // UserOrder. Back then starts MainActivity on pager item 4 instead of only finishing.
        OrderDetailActivity paid = shown(new Intent().putExtra("comefrom", "PayActivity").putExtra("shopOrderID", "201605180002"));
        Shop.view(paid, "backarrow_titlebar_orderdetail").performClick();
        next(paid, MainActivity.class);
        assertEquals(4, MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void cancelConfirmReceiptAndDeleteChangeTheOrder() throws Exception {
        OrderDetailActivity unpaid = detail("201605200001");
        Shop.view(unpaid, "deletepic_orderdetail").performClick();
        // The cancel confirmation is a popup titled through its dialogtitle view, and exit_sure
        // confirms it.
        assertEquals("取消订单", ((TextView) Shop.view(popup(), "dialogtitle")).getText().toString());
        Shop.view(popup(), "exit_sure").performClick();
        Shop.waitFor(unpaid::isFinishing);
        // A successful cancel sets the hasnew flag in the appinfo preferences.
        assertTrue(unpaid.getSharedPreferences("appinfo", 0).getBoolean("hasnew", false));
        // Reopening the same id shows the order closed, with only the delete button left.
        OrderDetailActivity closed = detail("201605200001");
        assertEquals("订单交易关闭", text(closed, "order_state_orderdetail"));
        assertEquals("deletebutton", buttons(closed));

        OrderDetailActivity shipped = detail("201605150003");
        // Confirming receipt needs no popup. The screen finishes, and a reopened detail shows 已签收.
        Shop.view(shipped, "receivebutton_orderdetail").performClick();
        Shop.waitFor(shipped::isFinishing);
        assertEquals("已签收", text(detail("201605150003"), "order_state_orderdetail"));

        OrderDetailActivity done = detail("201605010004");
        Shop.view(done, "deletebutton_orderdetail").performClick();
        Shop.waitFor(done::isFinishing);
        // Deleting removes the order row from the server, so a lookup by its id finds nothing.
        assertNull(shop.find("orders", "shopOrderID", "201605010004"));
    }

    @Test
    public void aRefundRequestLeavesTheOrderRefunding() throws Exception {
        OrderDetailActivity paid = detail("201605180002");
        Shop.view(paid, "return_tv_orderdetail").performClick();
        ReturnActivity refund = Robolectric.buildActivity(ReturnActivity.class, next(paid, ReturnActivity.class)).setup().get();
        assertEquals("申请退款", text(refund, "ordertitle"));
        // For this paid, unshipped order the refund screen shows 91.00 and hides the
        // single-product row.
        assertEquals("￥91.00", text(refund, "money_return"));
        assertEquals(View.GONE, Shop.view(refund, "product_return").getVisibility());
        ((TextView) Shop.view(refund, "note_return")).setText("不想要了");
        Shop.view(refund, "commit_return").performClick();
        Shop.waitFor(refund::isFinishing);
        // On commit the return screen finishes and starts a fresh detail. That detail reads 退款中
        // and shows no bottom-bar buttons.
        OrderDetailActivity after = shown(next(refund, OrderDetailActivity.class));
        assertEquals("退款中", text(after, "order_state_orderdetail"));
        assertEquals("", buttons(after));
    }

    @Test
    public void aReturnNeedsAChosenProductThenLeavesTheOrderReturning() throws Exception {
        OrderDetailActivity shipped = detail("201605150003");
        Shop.view(shipped, "return_tv_orderdetail").performClick();
        // Confirming the return popup with nothing chosen only toasts, and no activity starts.
        Shop.view(popup(), "select_return").performClick();
        assertEquals("请选择退货商品及其数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shipped).getNextStartedActivity());

        ListView choices = Shop.view(popup(), "returngoodslv");
        // Choosing row 1 picks product OP104 with quantity 1; the intent carries both along with
        // the kind 退货.
        choices.performItemClick(null, 1, 1);
        Shop.view(popup(), "select_return").performClick();
        Intent intent = next(shipped, ReturnActivity.class);
        assertEquals("退货 OP104 1", intent.getStringExtra("returnWhat") + " " + intent.getStringExtra("orderProductID")
                + " " + intent.getStringExtra("number"));
        ReturnActivity ret = Robolectric.buildActivity(ReturnActivity.class, intent).setup().get();
        // With one unit of a 120.00 product, the return amount equals the unit price.
        assertEquals("申请退货|西湖龙井 250g|单价：￥120.00|￥120.00", text(ret, "ordertitle") + "|" + text(ret, "productname_return")
                + "|" + text(ret, "productprice_return") + "|" + text(ret, "money_return"));
        Shop.view(ret, "commit_return").performClick();
        Shop.waitFor(ret::isFinishing);
        assertEquals("退货中", text(shown(next(ret, OrderDetailActivity.class)), "order_state_orderdetail"));
        // The server's returnGoods list now starts with an entry holding the order id, status 1
        // and the chosen product's name.
        assertEquals("201605150003 1 西湖龙井 250g", shop.list("returnGoods").getJSONObject(0).getString("shopOrderID") + " "
                + shop.list("returnGoods").getJSONObject(0).getString("status") + " "
                + shop.list("returnGoods").getJSONObject(0).getJSONArray("orderProductsInfo").getJSONObject(0).getString("name"));
    }

    @Test
    public void anAnswerWithoutTheOrderShowsTheReloadPanel() throws Exception {
        // Replacing the detail handler with an empty JSON object makes the answer lack the order.
        // The screen then hides its loading dialog, toasts the failure and shows the reload panel.
        shop.register(ConstantsAPI.requestForOrderDetail, (s, p) -> new com.alibaba.fastjson.JSONObject());
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, new Intent()
                .putExtra("comefrom", "PayActivity").putExtra("shopOrderID", "201605200001")).setup().get();
        Shop.waitFor(() -> Shop.view(a, "reload_ll_gone").getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
    }
}
