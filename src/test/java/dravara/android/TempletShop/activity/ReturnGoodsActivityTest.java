/*
 * Runs the return-goods flow against the shop server that Shop.start returns. The fifth home floor
 * opens the return list, and a row opens its detail. The detail's form then sends a courier and a
 * tracking number, and the test reads them back from the server's returnGoods record. The list
 * activity is paused before the detail is built and resumed at the end. The final wait therefore
 * depends on the resumed list showing the new status.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.bean.ReturnGoodsList;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsActivityTest {

    @Test
    public void listsTheReturnsAndAnApprovedOneTakesItsShipment() throws Exception {
        ShopServer shop = Shop.start();
        Shop.logIn();
        // the home tab's floor "我的退货" opens the list
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup floors = Shop.view(main, "floors_home_fragment");
        // The floors load asynchronously, so the test waits for all five before it clicks index 4;
        // clicking earlier could hit a child that does not exist yet.
        Shop.waitFor(() -> floors.getChildCount() == 5);
        floors.getChildAt(4).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ReturnGoodsActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ReturnGoodsActivity> c = Robolectric.buildActivity(ReturnGoodsActivity.class, open).setup();
        ReturnGoodsActivity a = c.get();
        ListView list = Shop.view(a, "returngoods_lv");
        // The seeded server answers with two returns, and row 0 is RG1001, already approved. Its
        // texts come back joined by "|" in layout order.
        Shop.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单号:201604200009|审核通过，请寄回商品|2016-04-25 11:00:00|", Shop.texts(row));
        // The click passes the whole ReturnGoodsList bean as the serializable extra "returngoods",
        // so the detail screen is built from that intent.
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("RG1001", ((ReturnGoodsList) intent.getSerializableExtra("returngoods")).getReturnGoodsID());
        // Pausing puts the list into the background, so that c.resume() at the end is a real
        // lifecycle step.
        c.pause();

        ReturnGoodsDetailActivity d = Robolectric.buildActivity(ReturnGoodsDetailActivity.class, intent).setup().get();
        String shown = Shop.texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("审核结果：|通过|审核意见：|同意退货|运动鞋 42码|单价：￥199.00|共1件|注：请将商品寄回，并提交您所寄快递信息|填写退货物流|"));
        Shop.view(d, "fillin_returngoodsdetail").performClick();
        View fill = OrderDetailActivityTest.popup();
        Shop.view(fill, "more").performClick();
        ListView couriers = Shop.view(OrderDetailActivityTest.popup(), "submitlv");
        Shop.waitFor(() -> couriers.getAdapter().getCount() == 3);
        // Position 1 of the three couriers is 圆通速递. Picking it fills edit_name on the form popup
        // that is still open.
        couriers.performItemClick(null, 1, 1);
        assertEquals("圆通速递", ((TextView) Shop.view(fill, "edit_name")).getText().toString());
        Shop.view(fill, "up_sure").performClick();
        // Without a tracking number, the submit is refused with this toast and the screen stays
        // open.
        assertEquals("请先填写快递单号", ShadowToast.getTextOfLatestToast());
        ((TextView) Shop.view(fill, "edit_number")).setText("YT3000000001");
        Shop.view(fill, "up_sure").performClick();
        // A successful submit finishes the detail. The server record then holds status 3 with the
        // courier's code and name and the number typed.
        Shop.waitFor(d::isFinishing);
        JSONObject sent = shop.find("returnGoods", "returnGoodsID", "RG1001");
        assertEquals("3 yuantong 圆通速递 YT3000000001", sent.getString("status") + " " + sent.getString("deliveryCompanyCode") + " "
                + sent.getString("deliveryCompanyName") + " " + sent.getString("deliveryCode"));

        // After the resume, the first item's status changes to 已寄回，待商家收货 without rebuilding the
        // list activity.
        c.resume();
        Shop.waitFor(() -> "已寄回，待商家收货".equals(((ReturnGoodsList) list.getAdapter().getItem(0)).getStatusName()));
    }
}
