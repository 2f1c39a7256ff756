/*
 * Drives the coupon list screen through its two uses and checks what each hands back. Opened
 * plainly, it lists every card the server holds. Opened from checkout with a total, it shows only
 * usable rows, and tapping one returns a result carrying the coupon's flag, code, money and card
 * id. Each opening goes through `open`, which blocks until the list holds the expected row count.
 * Clearing the server's cards at the end shows the empty-state text.
 */
package dravara.android.TempletShop.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    /**
     * Waits for the adapter's row count to equal `rows` exactly, so a list that loads more or
     * fewer rows than expected times out here rather than passing early.
     */
    private OffersActivity open(Intent intent, int rows) throws Exception {
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        ListView lv = Shop.view(offers, "offers_lv");
        Shop.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return offers;
    }

    /** Taps the first coupon and answers "couponflag|couponCode|couponMoney|cardID". */
    private String tapFirst(OffersActivity offers) {
        View row = Cart.row(offers.getWindow().getDecorView(), "offers_lv", 0);
        ((ListView) Shop.view(offers, "offers_lv")).performItemClick(row, 0, 0);
        // The screen answers a tap with result code 1006; the extras are read only after this
        // check.
        assertEquals(1006, shadowOf(offers).getResultCode());
        Bundle b = shadowOf(offers).getResultIntent().getExtras();
        return b.getBoolean("couponflag") + "|" + b.getString("couponCode") + "|" + b.getString("couponMoney") + "|" + b.getString("cardID");
    }

    @Test
    public void myCouponsListsAllAndCheckoutTakesAUsableOneAndGivesItBack() throws Exception {
        ShopServer shop = Cart.start();
        OffersActivity mine = open(new Intent(), 3);
        // Takes the text between the first "券号: " and the next "|" separator, which is the first
        // listed card's code.
        assertEquals("CARD10", Shop.texts(mine.getWindow().getDecorView()).split("券号: ")[1].split("\\|")[0]);

        Intent pick = new Intent().putExtra("from", "payactivity").putExtra("totalprice", "90.00");
        // With a 90.00 total only one row is offered, and picking it returns flag true, code
        // CARD10, money 10 and card 9001.
        assertEquals("true|CARD10|10|9001", tapFirst(open(pick, 1)));
        // `putExtra` changes `pick` itself, so this opening carries the same total plus the chosen
        // flag and position 0. Tapping the already chosen coupon then gives it back as flag false,
        // empty code and card, and money 0.
        assertEquals("false||0|", tapFirst(open(pick.putExtra("couponflag", true).putExtra("position", 0), 1)));

        // An empty `cards` array on the server leaves only the title bar texts and the "暂无优惠券"
        // notice.
        shop.data.put("cards", new JSONArray());
        View empty = Robolectric.buildActivity(OffersActivity.class, new Intent()).setup().get().getWindow().getDecorView();
        Shop.waitFor(() -> Shop.texts(empty).equals("返回|优惠券|暂无优惠券|"));
    }
}
