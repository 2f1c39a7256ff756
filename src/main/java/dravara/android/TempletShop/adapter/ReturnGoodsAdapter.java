/*
 * Binds each ReturnGoodsList to a row of order number, state name and request time. Child views
 * are looked up once when a row is inflated and cached in a ViewHolder set as the view's tag. A
 * recycled row reads that holder back, and only its texts change.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ReturnGoodsList;

/**
 * Return request rows: order number, state and the time it was asked for.
 */
public class ReturnGoodsAdapter extends MyAdapter<ReturnGoodsList> {

    public ReturnGoodsAdapter(Context context, ArrayList<ReturnGoodsList> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row this method inflates is tagged with its holder before it is returned, and the
        // cast in the else branch relies on that.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_returngoods"), parent, false);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "number_item_returngoods"));
            holder.status = (TextView) convertView.findViewById(AppResource.getIntValue("id", "status_item_returngoods"));
            holder.time = (TextView) convertView.findViewById(AppResource.getIntValue("id", "time_item_returngoods"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order number gets the "订单号:" prefix; state and time are shown exactly as given.
        holder.number.setText("订单号:" + list.get(position).getShopOrderID());
        holder.status.setText(list.get(position).getStatusName());
        holder.time.setText(list.get(position).getAddTime());
        return convertView;
    }

    public class ViewHolder {
        TextView number, status, time;
    }
}
