/*
 * Binds point-history entries to list rows inflated from the item_point layout. Each row's three
 * text views are cached in a ViewHolder stored as the view's tag, so a recycled row skips the
 * lookups. creatView fills the time and name from the entry and turns its type ID into a signed
 * point amount.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Point;

/**
 * Data binding class of point history
 * 
 * 
 */

public class PointAdapter extends MyAdapter<Point> {

    public PointAdapter(Context context, ArrayList<Point> list) {
        super(context, list);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is inflated against
        // parent without attaching it and tagged with a new holder; otherwise the holder tagged
        // earlier is reused.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    AppResource.getIntValue("layout", "item_point"), parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.recharge_time.setText(list.get(position).getAddTime());
        holder.recharge_type.setText(list.get(position)
                .getUserPointHistoryName());

        // Type IDs are compared as strings. An ID in neither list, or null, shows no money.
        String type = list.get(position).getUserPointHistoryTypeID();
        // Types that add points get "+", types that deduct points get "-"
        if ("1".equals(type) || "2".equals(type) || "3".equals(type)
                || "4".equals(type) || "6".equals(type) || "9".equals(type)
                || "11".equals(type)) {
            // For example, with a point value of 20, type "6" shows "+20", type "7" shows "-20"
            // and type "8" shows an empty string.
            holder.money.setText("+" + list.get(position).getPoint());
        } else if ("5".equals(type) || "7".equals(type) || "10".equals(type)) {
            holder.money.setText("-" + list.get(position).getPoint());
        } else {
            // Clearing is needed because a recycled row may still carry the previous entry's
            // amount.
            holder.money.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView recharge_time, recharge_type, money;

        public ViewHolder(View v) {
            recharge_time = (TextView) v.findViewById(AppResource.getIntValue(
                    "id", "recharge_time"));
            recharge_type = (TextView) v.findViewById(AppResource.getIntValue(
                    "id", "recharge_type"));
            money = (TextView) v
                    .findViewById(AppResource.getIntValue("id", "money"));
        }
    }
}
