/*
 * Tests the delivery-way screen, which returns its choice to the caller with result code 1002. The
 * choice is either express delivery with a preferred time, or pickup in a store, where the shop,
 * name, phone and date are checked before returning. open writes openZTFlag to appinfo before
 * building the screen, because that flag decides whether the pickup option is shown. result
 * asserts the code and joins the returned extras with "|", so unset extras appear as null. The
 * last test goes through PayActivity, so that a second opening receives the earlier pickup choice.
 */
package dravara.android.TempletShop.cart;

import static dravara.android.TempletShop.cart.Cart.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.DeliveryTimeActivity;
import dravara.android.TempletShop.activity.MapActivity;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.activity.PayActivity;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeActivityTest {

    private DeliveryTimeActivity open(String openZTFlag, Intent intent) {
        // "0" hides the pickup row and "1" shows it.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("openZTFlag", openZTFlag).commit();
        return Robolectric.buildActivity(DeliveryTimeActivity.class, intent).setup().get();
    }

    private String result(DeliveryTimeActivity a) {
        assertEquals(1002, shadowOf(a).getResultCode());
        Bundle b = shadowOf(a).getResultIntent().getExtras();
        return b.getString("peisongWay") + "|" + b.getString("peisongTime") + "|" + b.getString("ztShopID") + "|"
                + b.getString("zitiAddress") + "|" + b.getString("ztName") + "|" + b.getString("ztMobile");
    }

    @Test
    public void expressWayKeepsTheChosenTimeAndPickupIsHiddenUnlessOpen() {
        DeliveryTimeActivity a = open("0", new Intent().putExtra("peisongWay", "快递配送").putExtra("peisongTime", "工作日送货"));
        assertEquals(View.GONE, Shop.view(a, "ziti_activity_deliverytime").getVisibility());
        // The incoming time 工作日送货 shows its check mark. Choosing holiday returns 双休日、假日送货, and all
        // pickup fields stay null.
        assertEquals(View.VISIBLE, Shop.view(a, "workday_img_activity_deliverytime").getVisibility());
        click(a.getWindow().getDecorView(), "holiday_activity_deliverytime");
        click(a.getWindow().getDecorView(), "result_activity_deliverytime");
        assertEquals("快递配送|双休日、假日送货|null|null|null|null", result(a));
    }

    @Test
    public void pickupNeedsShopNameAndAnElevenDigitPhoneAndTakesADate() {
        DeliveryTimeActivity a = open("1", new Intent().putExtra("peisongWay", "快递配送").putExtra("peisongTime", "不限送货时间"));
        View root = a.getWindow().getDecorView();
        click(root, "ziti_activity_deliverytime");
        // Pickup checks the shop first, then the name, then an 11-digit phone. 1390013900 has ten
        // digits and is refused.
        click(root, "result_activity_deliverytime");
        assertEquals("请选择自提商店", ShadowToast.getTextOfLatestToast());

        click(root, "activity_deliverytime_ziti_address");
        Intent near = shadowOf(a).getNextStartedActivity();
        assertEquals(NearShopActivity.class.getName() + "|自提", near.getComponent().getClassName() + "|" + near.getStringExtra("from"));
        // Result code 1001 from the nearby-shop screen delivers the shop's address, ID and
        // coordinates.
        shadowOf(a).receiveResult(near, 1001, new Intent().putExtra("address", "人民路店").putExtra("ztShopID", "S9")
                .putExtra("lat", "31.2").putExtra("lng", "121.4"));
        click(root, "result_activity_deliverytime");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) Shop.view(a, "activity_deliverytime_ziti_name")).setText("张三");
        ((EditText) Shop.view(a, "activity_deliverytime_ziti_phone")).setText("1390013900");
        click(root, "result_activity_deliverytime");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        click(root, "activity_deliverytime_ziti_date");
        // The date picker opens as a popup window. Going to the next month and back returns the
        // starting month label.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView month = Shop.view(calendar, "tv_month");
        String shown = month.getText().toString();
        click(calendar, "nextmonth_ll");
        click(calendar, "premonth_ll");
        assertEquals(shown, month.getText().toString());
        GridView grid = Shop.view(calendar, "gridview");
        // The calendar grid has 42 cells. Clicking the cell whose item is "15.1" puts the 15th of
        // the shown month into the date field.
        for (int i = 0; i < 42; i++) {
            if ("15.1".equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // The month label is split around 年 after dropping 月, and the month is zero-padded to
        // build the expected date; for example, month 3 becomes "03".
        String[] ym = shown.trim().replace("月", "").split("年");
        assertEquals(String.format("%s-%02d-15", ym[0], Integer.valueOf(ym[1])), ((TextView) Shop.view(a, "activity_deliverytime_ziti_date")).getText().toString());

        ((EditText) Shop.view(a, "activity_deliverytime_ziti_phone")).setText("13900139000");
        click(root, "result_activity_deliverytime");
        // For pickup, peisongTime comes back null while the shop, name and phone are filled.
        assertEquals("到店自提|null|S9|人民路店|张三|13900139000", result(a));
    }

    @Test
    public void aReopenedPickupOpensTheMapAtTheChosenShop() throws Exception {
        Cart.start();
        // PayActivity is opened from the cart with the demo user signed in. Its peisong row starts
        // DeliveryTimeActivity with the intent first.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("from", "shopcar")).setup().get();
        click(pay.getWindow().getDecorView(), "peisong_rl_pay");
        Intent first = shadowOf(pay).getNextStartedActivity();
        DeliveryTimeActivity a = open("1", first);
        View root = a.getWindow().getDecorView();
        click(root, "ziti_activity_deliverytime");
        click(root, "activity_deliverytime_ziti_address");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1001, new Intent().putExtra("address", "人民路店")
                .putExtra("ztShopID", "S9").putExtra("lat", "31.2").putExtra("lng", "121.4"));
        ((EditText) Shop.view(a, "activity_deliverytime_ziti_name")).setText("张三");
        ((EditText) Shop.view(a, "activity_deliverytime_ziti_phone")).setText("13900139000");
        click(root, "result_activity_deliverytime");
        // Handing the result back to PayActivity lets it keep the pickup choice and put it into
        // the next delivery intent.
        shadowOf(pay).receiveResult(first, 1002, shadowOf(a).getResultIntent());

        click(pay.getWindow().getDecorView(), "peisong_rl_pay");
        DeliveryTimeActivity again = open("1", shadowOf(pay).getNextStartedActivity());
        assertEquals("人民路店", ((TextView) Shop.view(again, "activity_deliverytime_ziti_address")).getText().toString());
        click(again.getWindow().getDecorView(), "address_map");
        Intent map = shadowOf(again).getNextStartedActivity();
        // The map opens at the latitude and longitude given by the shop screen, which shows they
        // were carried through PayActivity's second intent.
        assertEquals(MapActivity.class.getName() + "|31.2|121.4", map.getComponent().getClassName() + "|"
                + map.getStringExtra("lat") + "|" + map.getStringExtra("lng"));
    }
}
