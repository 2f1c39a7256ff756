package dravara.android.TempletShop.cart;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.Shop;
import dravara.shopserver.ShopServer;

/** Test data of the cart area: two products on the stand-in and cart rows as the product screen puts them. */
class Cart {

    static ShopServer start() throws Exception {
        ShopServer shop = Shop.start();
        shop.data.put("products", JSON.parseArray("[{productID:'P1',name:'保温杯',price:'60.00',pointFlag:'0',usePoint:'0',"
                + "imageIcon:'http://127.0.0.1:18561/images/p1.png',skus:[{skuID:'S1',price:'45.00'}]},"
                + "{productID:'P2',name:'帆布袋',price:'0',pointFlag:'1',usePoint:'100',supplierID:'7',supplierName:'小店'}]"));
        Shop.logIn();
        return shop;
    }

    /** A cart row: pointflag 0 for P1/S1 at 45.00, 1 for P2 at 100 points each. */
    static void row(String onlyID, int pointflag, int number, int limitmin, int limitmax, int stock) {
        ContentValues v = new ContentValues();
        v.put("onlyID", onlyID);
        v.put("productID", pointflag == 1 ? "P2" : "P1");
        v.put("skuID", pointflag == 1 ? "" : "S1");
        v.put("name", pointflag == 1 ? "帆布袋" : "保温杯");
        v.put("propName", "");
        v.put("number", String.valueOf(number));
        v.put("price", pointflag == 1 ? "0" : "45.00");
        v.put("usepoint", pointflag == 1 ? 100 : 0);
        v.put("pointflag", pointflag);
        v.put("limitmin", limitmin);
        v.put("limitmax", limitmax);
        v.put("skuStockNumber", stock);
        new MySqlOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("shopcar", null, v);
    }

    /** Row i of the list listId under root, laid out as the screen shows it. */
    static View row(View root, String listId, int i) {
        ListView lv = Shop.view(root, listId);
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 3000);
        return lv.getChildAt(i);
    }

    static void click(View root, String id) {
        Shop.view(root, id).performClick();
    }
}
