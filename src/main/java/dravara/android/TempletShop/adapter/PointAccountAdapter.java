/*
 * Binds each PointAccountMoney to a row of time, state name and exchange amount, looking views up
 * by id on every bind because no holder is kept.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.PointAccountMoney;

/**
 * Rows of the points-to-money exchanges: time, state, points given and money received.
 */
public class PointAccountAdapter extends MyAdapter<PointAccountMoney> {

    public PointAccountAdapter(Context context, ArrayList<PointAccountMoney> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps its layout and has all three
        // texts rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_point"), parent, false);
        }
        // Points and money are joined as text: point "100" and money "1.00" give "-100积分  +￥1.00".
        PointAccountMoney item = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "recharge_time"))).setText(item.getAddTime());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "recharge_type"))).setText(item.getStatusName());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "money")))
                .setText("-" + item.getPoint() + "积分  +￥" + item.getMoney());
        return convertView;
    }
}
