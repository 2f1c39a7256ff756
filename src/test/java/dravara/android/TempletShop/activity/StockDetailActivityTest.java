/*
 * Checks the product detail screen and the search screen. A product shows its SKUs. Adding to the
 * cart before sign-in goes to the chooser; after sign-in it writes rows to the local shopcar table
 * and updates cart_number in appinfo. MainActivity is paused, has its state saved and is stopped
 * before the detail opens, then restarted at the end. This shows that its cart tab picks up rows
 * added while it was stopped. Search fills a grid with matching products and shows an empty view
 * when nothing matches.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.Shop;

@RunWith(RobolectricTestRunner.class)
public class StockDetailActivityTest {

    @Test
    public void showsTheProductAndPutsTheChosenSkuIntoTheCartOnceLoggedIn() throws Exception {
        Shop.start();
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Saving instance state before stopping follows the order Android uses when another screen
        // covers this one.
        main.pause().saveInstanceState(new Bundle()).stop();
        StockDetailActivity a = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent(app, StockDetailActivity.class).putExtra("productID", "1")).setup().get();
        View root = a.getWindow().getDecorView();
        Shop.waitFor(() -> Shop.texts(root).contains("苏打饼干"));
        assertTrue(Shop.texts(root), Shop.texts(root).contains("苏打饼干|￥12.50|原味  ￥12.50|海盐  ￥13.50|"));

        Shop.view(a, "addcart_stockdetail").performClick();
        // Without a signed-in user, add-to-cart leads to the sign-in chooser instead of adding
        // anything.
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Shop.logIn();
        // The first click after sign-in adds the default SKU, 原味. Checking child 1 and clicking
        // twice then adds 海盐 twice. That gives the two rows asserted below with numbers 1 and 2,
        // so the same SKU grows one row rather than adding a second.
        Shop.view(a, "addcart_stockdetail").performClick();
        RadioGroup skus = Shop.view(a, "skus_stockdetail");
        ((RadioButton) skus.getChildAt(1)).setChecked(true);
        Shop.view(a, "addcart_stockdetail").performClick();
        Shop.view(a, "addcart_stockdetail").performClick();

        StringBuilder rows = new StringBuilder();
        Cursor c = new MySqlOpenHelper(app).getReadableDatabase().rawQuery(
                "select productID, skuID, propName, number, price, pointflag, limitmax from shopcar order by _id", null);
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Columns are joined by commas and each row ends with a semicolon, in _id order,
                // so the comparison also checks insertion order.
                rows.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
            }
        }
        assertEquals("1,101,原味,1,12.50,0,100;1,102,海盐,2,13.50,0,100;", rows.toString());
        // cart_number counts items rather than rows: 1 + 2 = 3.
        assertEquals(3, app.getSharedPreferences("appinfo", Context.MODE_PRIVATE).getInt("cart_number", 0));

        ActivityController<ShopCarActivity> cart = Robolectric.buildActivity(ShopCarActivity.class, new Intent(app, ShopCarActivity.class).putExtra("from", "series")).setup();
        assertTrue(Shop.texts(cart.get().getWindow().getDecorView()).contains("共有3件商品"));
        // Back from the cart screen, the main screen's cart tab shows the cart again.
        cart.pause().stop().destroy();
        // Restart, start and resume undo the earlier stop. tv4 selects the cart tab, whose page
        // shows the same three items.
        main.restart().start().resume();
        MainActivity.tv4.performClick();
        assertTrue(Shop.texts(Shop.view(main.get(), "viewpager")).contains("共有3件商品"));
    }

    @Test
    public void searchShowsTheMatchingProductsAndOpensOne() throws Exception {
        Shop.start();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) Shop.view(a, "keyword_search")).setText("饼干");
        Shop.view(a, "sure_search").performClick();
        GridView result = Shop.view(a, "result_search");
        Shop.waitFor(() -> result.getChildCount() == 4);
        assertEquals("苏打饼干|￥12.50|全麦饼干|￥18.00|奶油饼干|￥15.00|夹心饼干|￥9.00|", Shop.texts(result));
        // Position 2 of the four matches is 奶油饼干, which opens product 3.
        result.performItemClick(null, 2, 2);
        assertEquals("3", shadowOf(a).getNextStartedActivity().getExtras().getString("productID"));

        ((EditText) Shop.view(a, "keyword_search")).setText("冰箱");
        Shop.view(a, "sure_search").performClick();
        // A keyword with no match empties the adapter and shows the no-data view with its message.
        Shop.waitFor(() -> result.getAdapter().getCount() == 0);
        assertEquals("没有找到相关商品", a.tv.getText().toString());
        assertEquals(View.VISIBLE, a.nodata_view.getVisibility());
    }
}
