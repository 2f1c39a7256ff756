package dravara.android.TempletShop.cart;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.Shop;
import dravara.shopserver.ShopServer;

/** Test data of the cart area: the demo user signed in, and cart rows of the seeded products as the product screen puts them. */
class Cart {

    /**
     * A seeded server, with the demo user logged in.
     */
    static ShopServer start() throws Exception {
        ShopServer shop = Shop.start();
        Shop.logIn();
        return shop;
    }

    /** A cart row: pointflag 0 for 苏打饼干 (product 1, SKU 101 原味) at 12.50, 1 for 保温杯 (product 20) at 500 points each. */
    static void row(String onlyID, int pointflag, int number, int limitmin, int limitmax, int stock) {
        ContentValues v = new ContentValues();
        v.put("onlyID", onlyID);
        v.put("productID", pointflag == 1 ? "20" : "1");
        v.put("skuID", pointflag == 1 ? "" : "101");
        v.put("name", pointflag == 1 ? "保温杯" : "苏打饼干");
        v.put("propName", pointflag == 1 ? "" : "原味");
        v.put("number", String.valueOf(number));
        v.put("price", pointflag == 1 ? "0.00" : "12.50");
        v.put("usepoint", pointflag == 1 ? 500 : 0);
        v.put("pointflag", pointflag);
        v.put("limitmin", limitmin);
        v.put("limitmax", limitmax);
        v.put("skuStockNumber", stock);
        new MySqlOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("shopcar", null, v);
    }

    /** Row i of the list listId under root, laid out as the screen shows it. */
    static View row(View root, String listId, int i) {
        ListView lv = Shop.view(root, listId);
        // Only a ListView that has been measured and laid out creates child views; without this,
        // getChildAt gives null. Row i has to fit inside the 1000 by 3000 box.
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 3000);
        return lv.getChildAt(i);
    }

    static void click(View root, String id) {
        Shop.view(root, id).performClick();
    }
}
