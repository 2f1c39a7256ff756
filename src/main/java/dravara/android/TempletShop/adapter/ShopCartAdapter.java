/*
 * Binds each ShopCar to a cart row and acts as the click listener for the row's minus, plus and
 * delete buttons, which are visible only in edit mode. creatView tags each button with its
 * position. onClick reads that tag, changes the shopcar table and the list, calls
 * notifyDataSetChanged and then updateTotal. updateTotal re-reads the whole table, so the totals
 * in ShopCarFragment, the cart_number preference and the badge in MainActivity follow the stored
 * rows rather than the list.
 */
package dravara.android.TempletShop.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.fragment.ShopCarFragment;

/**
 * 购物车的商品行: 编辑状态下可以加减数量、删除, 并写回 shopcar 表、购物车合计、appinfo 的 cart_number 和主界面的购物车角标.
 */
public class ShopCartAdapter extends MyAdapter<ShopCar> implements View.OnClickListener {

    /**
     * Two fixed decimals without grouping, used for row prices and the cart total: "12.5" becomes
     * "12.50".
     */
    DecimalFormat to = new DecimalFormat("###0.00");
    /**
     * Maps a position to its edit flag. A missing key reads as not editing, and a change shows on
     * the next bind.
     */
    private Map<Integer, Boolean> changeLayout = new HashMap<Integer, Boolean>();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public Map<Integer, Boolean> getChangeLayout() {
        return changeLayout;
    }

    public ShopCartAdapter(Activity context, ArrayList<ShopCar> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_shopcar"), parent, false);
        }
        ShopCar shopCar = list.get(position);
        ImageLoader.getInstance().displayImage(shopCar.getImgUrl(), (ImageView) find(convertView, "img_shopcar"), options);
        ((TextView) find(convertView, "name_shopcar")).setText(shopCar.getName());
        ((TextView) find(convertView, "prop_shopcar")).setText(shopCar.getPropName());
        // 积分商品显示所需积分, 其余显示单价
        ((TextView) find(convertView, "price_shopcar")).setText(shopCar.getPointFlag() == 1 ? shopCar.getUsePoint() + "积分"
                : "￥" + to.format(Double.valueOf(shopCar.getPrice())));
        ((TextView) find(convertView, "number_shopcar")).setText("x" + shopCar.getNumber());
        ((TextView) find(convertView, "count_shopcar")).setText(shopCar.getNumber());
        // Boolean.TRUE.equals turns a missing entry (null) into false without unboxing it.
        boolean edit = Boolean.TRUE.equals(changeLayout.get(position));
        // In edit mode the "x3" count label is hidden and the edit controls are shown; otherwise
        // the reverse.
        find(convertView, "number_shopcar").setVisibility(edit ? View.GONE : View.VISIBLE);
        find(convertView, "edit_ll_shopcar").setVisibility(edit ? View.VISIBLE : View.GONE);
        // Each button stores its position as its tag for onClick. Because tags are reset on every
        // bind, they stay correct after a row is removed and the list is redrawn.
        for (String id : new String[]{"minus_shopcar", "plus_shopcar", "delete_shopcar"}) {
            find(convertView, id).setTag(position);
            find(convertView, id).setOnClickListener(this);
        }
        return convertView;
    }

    private View find(View view, String id) {
        return view.findViewById(AppResource.getIntValue("id", id));
    }

    @Override
    public void onClick(View v) {
        // The tag set in creatView identifies the row, and the button's id then chooses between
        // delete and a step of +1 or -1.
        int position = (Integer) v.getTag();
        ShopCar shopCar = list.get(position);
        SQLiteDatabase sdb = new MySqlOpenHelper(context).getWritableDatabase();
        if (v.getId() == AppResource.getIntValue("id", "delete_shopcar")) {
            // The row is removed from the table by its onlyID before anything else, so
            // updateTotal, which reads the table, already leaves it out.
            sdb.delete("shopcar", "onlyID = ?", new String[]{shopCar.getOnlyID()});
            list.remove(position);
            notifyDataSetChanged();
            updateTotal(sdb);
            ShopCarFragment.showEmptyLayout();
            return;
        }
        // The number is stored as a string and parsed here. Plus adds one; the only other button
        // that reaches this point, minus, subtracts one.
        int number = Integer.valueOf(shopCar.getNumber()) + (v.getId() == AppResource.getIntValue("id", "plus_shopcar") ? 1 : -1);
        // 数量不少于起购数(至少1件), 不超过限购数(0为不限)和库存
        int min = Math.max(1, shopCar.getLimitmin());
        // Example: limitmin 0, limitmax 5 and stock 3 give min 1 and max 3. Pressing plus at 3
        // yields 4, which shows the "最多购买3件" toast and changes nothing.
        int max = shopCar.getLimitmax() > 0 ? Math.min(shopCar.getLimitmax(), shopCar.getStockSkuNumber()) : shopCar.getStockSkuNumber();
        if (number < min) {
            Toast.makeText(context, "该商品最少购买" + min + "件", Toast.LENGTH_SHORT).show();
        } else if (number > max) {
            Toast.makeText(context, "该商品最多购买" + max + "件", Toast.LENGTH_SHORT).show();
        } else {
            // The table and the in-memory row are both updated before the redraw and the new
            // totals.
            sdb.execSQL("update shopcar set number = ? where onlyID = ?", new Object[]{String.valueOf(number), shopCar.getOnlyID()});
            shopCar.setNumber(String.valueOf(number));
            notifyDataSetChanged();
            updateTotal(sdb);
        }
    }

    /**
     * 按 shopcar 表重新计算件数、金额和积分
     */
    private void updateTotal(SQLiteDatabase sdb) {
        // Rows with pointflag 1 add number × usepoint to the points, rows with pointflag 0 add
        // number × price to the money, and every row adds to the item count. For example, a row of
        // 2 at "9.50" and a points row of 1 at 100 give 3 items, ￥19.00 and 100 points.
        int total_number = 0, total_point = 0;
        double total_price = 0;
        Cursor cursor = sdb.rawQuery("select number, price, usepoint, pointflag from shopcar", null);
        while (cursor.moveToNext()) {
            total_number += cursor.getInt(0);
            if (cursor.getInt(3) == 1) {
                total_point += cursor.getInt(0) * cursor.getInt(2);
            } else if (cursor.getInt(3) == 0) {
                total_price += cursor.getInt(0) * Double.valueOf(cursor.getString(1));
            }
        }
        cursor.close();
        ShopCarFragment.buy_number.setText("共有" + total_number + "件商品");
        ShopCarFragment.buy_price.setText("金额: ￥" + to.format(total_price));
        ShopCarFragment.buy_point.setText("积分: " + total_point);
        // The count is saved in the appinfo preferences under cart_number with commit, which
        // writes synchronously.
        context.getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit().putInt("cart_number", total_number).commit();
        // The badge is skipped when MainActivity has none. It is shown with the count when the
        // count is above zero and hidden at zero.
        if (MainActivity.badgeView != null) {
            if (total_number > 0) {
                MainActivity.badgeView.show();
                MainActivity.badgeView.setText(total_number + "");
            } else {
                MainActivity.badgeView.hide();
            }
        }
    }
}
