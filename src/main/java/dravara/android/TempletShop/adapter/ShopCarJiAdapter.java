/*
 * Adds nothing to ShopCartAdapter except a constructor that passes the activity and list on, so
 * binding, clicks and totals work exactly as in the parent.
 */
package dravara.android.TempletShop.adapter;

import android.app.Activity;

import java.util.ArrayList;

import dravara.android.TempletShop.bean.ShopCar;

/**
 * 购物车的积分商品行 (pointflag 1): 与 ShopCartAdapter 相同, 行内显示所需积分.
 */
public class ShopCarJiAdapter extends ShopCartAdapter {

    public ShopCarJiAdapter(Activity context, ArrayList<ShopCar> list) {
        super(context, list);
    }
}
