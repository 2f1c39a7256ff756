/*
 * Runs a whole checkout from the cart on the pay screen and checks both the screen and the
 * server's resulting state. Two cart rows, one priced in money and one in points, give a summary
 * of 50.00 goods plus 10.00 freight. A coupon result and a pickup result are fed back as if their
 * screens had answered, and each changes the amount due. Submitting is refused until a pay way is
 * chosen. A successful submit creates an order on the server, uses up the card and the points, and
 * empties the local cart table.
 */
package dravara.android.TempletShop.cart;

import static dravara.android.TempletShop.cart.Cart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.DeliveryTimeActivity;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.android.TempletShop.activity.OrderDetailActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void checkoutSummarisesTakesACouponAndPickupAndSubmitsTheOrder() throws Exception {
        ShopServer shop = Cart.start();
        // Two cart rows: 苏打饼干 at ￥12.50 x4 (50.00) and 保温杯 at 500 points x1, as the summary below
        // shows.
        Cart.row("1", 0, 4, 1, 0, 10);
        Cart.row("2", 1, 1, 0, 0, 5);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("from", "shopcar")).setup().get();
        View root = pay.getWindow().getDecorView();
        // The summary and all four pay way rows load separately, so both are awaited before
        // reading the texts.
        Shop.waitFor(() -> Shop.texts(root).contains("实付款") && Cart.row(root, "payways_lv_pay", 3) != null);
        String texts = Shop.texts(root);
        assertTrue(texts, texts.contains("快递配送 不限送货时间|商城自营|苏打饼干|￥12.50|4件|保温杯|500积分|1件|运费: ￥10.00  小计: ￥60.00|"));
        // 50.00 goods plus 10.00 freight minus a 0.00 coupon gives 60.00 due; the 500 points are
        // listed apart and do not change the money.
        assertTrue(texts, texts.contains("支付宝|微信支付|掌上汇通|货到付款|不使用优惠券|商品金额: ￥50.00\n运费: ￥10.00\n优惠券: -￥0.00\n使用积分: 500|实付款: ￥60.00|"));

        click(root, "coupon_rl_pay");
        Intent offers = shadowOf(pay).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), offers.getComponent().getClassName());
        // The offers screen is told the goods amount of 50.00, without freight, as the total to
        // judge coupons against.
        assertEquals("payactivity|50.00", offers.getStringExtra("from") + "|" + offers.getStringExtra("totalprice"));
        // Feeds back the result code 1006 that the offers screen sends when a coupon is picked,
        // choosing card 9001.
        shadowOf(pay).receiveResult(offers, 1006, new Intent().putExtra("couponflag", true).putExtra("cardID", "9001").putExtra("position", 0));
        Shop.waitFor(() -> Shop.texts(root).contains("已选优惠券: CARD10 -￥10.00|"));

        click(root, "peisong_rl_pay");
        Intent delivery = shadowOf(pay).getNextStartedActivity();
        assertEquals(DeliveryTimeActivity.class.getName(), delivery.getComponent().getClassName());
        // Result code 1002 carries the pickup choice with its shop, address, name and mobile.
        shadowOf(pay).receiveResult(delivery, 1002, new Intent().putExtra("peisongWay", "到店自提").putExtra("ztShopID", "S9")
                .putExtra("zitiAddress", "人民路店").putExtra("ztName", "张三").putExtra("ztMobile", "13900139000"));
        // The coupon brings 60.00 down to 50.00, and pickup takes off a further 10.00, the
        // freight, leaving 40.00.
        Shop.waitFor(() -> Shop.texts(root).contains("到店自提 人民路店|") && Shop.texts(root).contains("实付款: ￥40.00|"));

        click(root, "submit_pay");
        // With no pay way selected, submit only shows this toast and starts nothing.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Row 3 is 货到付款.
        click(Cart.row(root, "payways_lv_pay", 3), "rl_payway_select");
        click(root, "submit_pay");
        Intent[] next = new Intent[1];
        Shop.waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("PayActivity", next[0].getStringExtra("comefrom"));
        // Looks up the order the submit created, by the id passed on to the detail screen.
        JSONObject order = shop.find("orders", "shopOrderID", next[0].getStringExtra("shopOrderID"));
        // Checks the created order: status "1", the user, the pickup flag, shop address, contact
        // details, 40.00 due, 10.00 from the card, 500 points and the pay type id.
        assertEquals("1|1001|1|人民路店|张三|13900139000|40.00|10.00|500|199", String.join("|", order.getString("status"),
                order.getString("userID"), order.getString("ztFlag"), order.getString("ztShopAddress"),
                order.getJSONObject("addressInfo").getString("shouHuoRen"), order.getJSONObject("addressInfo").getString("mobile"),
                order.getString("needPayMoney"), order.getString("cardAmount"), order.getString("userPointAmount"),
                order.getString("sitePayTypeID")));
        assertEquals(2, order.getJSONArray("products").size());
        // The used card is gone from the server and the user's 500 points drop to 0.
        assertEquals(null, shop.find("cards", "cardID", "9001"));
        assertEquals("0", shop.find("users", "userID", "1001").getString("point"));
        // The local `shopcar` table is emptied after a successful submit.
        assertEquals(0, new MySqlOpenHelper(pay).getReadableDatabase().rawQuery("select * from shopcar", null).getCount());
    }
}
