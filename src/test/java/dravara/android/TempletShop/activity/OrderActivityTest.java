/*
 * Robolectric test that opens OrderActivity once for each title string. It checks that each title
 * selects its own orders, shown as shop order ids in adapter order, and that the title bar shows
 * that title. For the unpaid title it also renders the first row and opens OrderDetailActivity
 * from it. It then cancels the order there and checks that the list reloads empty and shows the
 * empty message.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.bean.UserOrder;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Joins every adapter item's shop order id with single spaces, for example "201605200001
     * 201605180002". trim drops the trailing space, and an empty adapter gives "".
     */
    static String orders(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((UserOrder) list.getAdapter().getItem(i)).getShopOrderID()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void eachTitleListsItsKindOfOrdersAndATapOpensTheDetail() throws Exception {
        Shop.start();
        Shop.logIn();
        // Each pair holds a title extra and the ids expected for it. The full list holds four
        // orders, and each filtered list is a subset of it.
        String[][] kinds = {{"全部订单", "201605200001 201605180002 201605150003 201605010004"},
                {"待支付订单", "201605200001"}, {"待收货订单", "201605180002 201605150003"}};
        for (String[] kind : kinds) {
            ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class,
                    new Intent().putExtra("title", kind[0])).setup();
            OrderActivity a = c.get();
            Shop.waitFor(() -> !a.loadingdialog.isShowing());
            ListView list = Shop.view(a, "order_lv");
            // The title is passed as the assertion message, so a failure names the kind that
            // broke.
            assertEquals(kind[0], kind[1], orders(list));
            assertEquals(kind[0], Shop.texts(Shop.view(a, "ordertitle")).replace("|", ""));
            if (kind[0].equals("待支付订单")) {
                View row = list.getAdapter().getView(0, null, list);
                // The row text joins order number, state, time, item count and total, each
                // followed by a bar.
                assertEquals("订单号:201605200001|待付款|2016-05-20 10:12:00|共1件商品|合计:￥69.00|", Shop.texts(row));
                list.performItemClick(row, 0, 0);
                Intent intent = shadowOf(a).getNextStartedActivity();
                assertEquals("201605200001", ((UserOrder) intent.getSerializableExtra("userorder")).getShopOrderID());
                // the detail cancels the order and tells the list; back on the list it loads again
                OrderDetailActivity detail = OrderDetailActivityTest.shown(intent);
                c.pause();
                Shop.view(detail, "deletepic_orderdetail").performClick();
                Shop.view(OrderDetailActivityTest.popup(), "exit_sure").performClick();
                Shop.waitFor(detail::isFinishing);
                c.resume();
                // Waiting on the adapter count, not the loading dialog, covers a reload that
                // finishes some time after resume.
                Shop.waitFor(() -> list.getAdapter().getCount() == 0);
                assertEquals("您没有待支付订单", Shop.texts(Shop.view(a, "emptytv")).replace("|", ""));
            }
        }
    }
}
