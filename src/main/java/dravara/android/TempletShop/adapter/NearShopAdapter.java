package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.bean.NearShop;

public class NearShopAdapter extends MyAdapter<NearShop> {

    private Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    public void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, false);
        }
    }

    public NearShopAdapter(Context context, ArrayList<NearShop> list, NearShopActivity nearShopActivity) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(list.get(position)));
        return tv;
    }
}
