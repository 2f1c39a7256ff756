package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.CategoryStock;

public class CategoryGridViewAdapter extends MyAdapter<CategoryStock.Level2Bean.Level3Bean> {

    private int layoutRes;

    public CategoryGridViewAdapter(Context context, int layoutRes, MainActivity mainActivity) {
        super(context, new ArrayList<CategoryStock.Level2Bean.Level3Bean>());
        this.layoutRes = layoutRes;
    }

    public void setData(ArrayList<CategoryStock.Level2Bean.Level3Bean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(list.get(position).getName());
        return tv;
    }
}
