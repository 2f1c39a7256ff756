package dravara.android.TempletShop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dravara.android.TempletShop.bean.ShopCar;

public class ShopCartAdapter extends MyAdapter<ShopCar> {

    private Map<Integer, Boolean> changeLayout = new HashMap<Integer, Boolean>();

    public Map<Integer, Boolean> getChangeLayout() {
        return changeLayout;
    }

    public ShopCartAdapter(Activity context, ArrayList<ShopCar> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(list.get(position)));
        return tv;
    }
}
