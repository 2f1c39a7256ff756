package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.bean.ReturnGoodsList;

public class ReturnGoodsDetailAdapter extends MyAdapter<ReturnGoodsList.OrderProductsInfoEntity> {

    public ReturnGoodsDetailAdapter(Context context, ArrayList<ReturnGoodsList.OrderProductsInfoEntity> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(list.get(position)));
        return tv;
    }
}
