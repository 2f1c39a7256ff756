package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.bean.SeriesStock;

public class StockSeriesGridViewAdapter extends MyAdapter<SeriesStock> {

    public StockSeriesGridViewAdapter(Context context, ArrayList<SeriesStock> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(list.get(position)));
        return tv;
    }
}
