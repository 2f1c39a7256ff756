/*
 * A Robolectric test of the parcel-tracking screen. It opens ExpressActivity with a delivery code,
 * company code, company name and an empty image URL, then waits for the trace list to hold the
 * three rows served by ShopServer. It checks the header's state, company and code texts and the
 * date and text of the first and last rows. It also checks that the newest row is coloured
 * differently from the others.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.Shop;

@RunWith(RobolectricTestRunner.class)
public class ExpressActivityTest {

    /**
     * Returns the hex ARGB text colours of a row's five text views, whose ids are built like
     * year_express, each followed by a space.
     */
    static String colours(View row) {
        StringBuilder sb = new StringBuilder();
        for (String id : new String[]{"year", "moon", "day", "express_info", "express_time"}) {
            sb.append(Integer.toHexString(((TextView) Shop.view(row, id + "_express")).getCurrentTextColor())).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void showsTheTracesNewestFirstWithTheStateLabel() throws Exception {
        Shop.start();
        ExpressActivity a = Robolectric.buildActivity(ExpressActivity.class, new Intent()
                .putExtra("deliveryCode", "SF1000000001").putExtra("deliveryCompanyCode", "shunfeng")
                .putExtra("deliveryCompanyName", "顺丰速运").putExtra("imgUrl", "")).setup().get();
        ListView traces = Shop.view(a, "express_lv_avtivity_express");
        Shop.waitFor(() -> traces.getAdapter().getCount() == 3);
        assertTrue(Shop.texts(Shop.view(a, "express_scroll_activity_express"))
                .startsWith("物流状态：|在途中|承运公司：|顺丰速运|运单编号：|SF1000000001|"));
        assertEquals("2016|05月|16|【上海浦东】派送中，派件员：李四 13900000000| 14:10:00|",
                Shop.texts(traces.getAdapter().getView(0, null, traces)));
        assertEquals("2016|05月|15|【上海】顺丰速运 已收取快件| 18:00:00|", Shop.texts(traces.getAdapter().getView(2, null, traces)));

        // Row 0 is the newest trace, so it is the one expected in the highlight colour.
        View top = traces.getAdapter().getView(0, null, traces);
        assertEquals("fffa5700 fffa5700 fffa5700 fffa5700 fffa5700 ", colours(top));
        // Row 1 is rendered into the recycled top view, so this also checks that reuse sets the
        // colour back to grey.
        assertEquals("ff999999 ff999999 ff999999 ff999999 ff999999 ", colours(traces.getAdapter().getView(1, top, traces)));
    }
}
