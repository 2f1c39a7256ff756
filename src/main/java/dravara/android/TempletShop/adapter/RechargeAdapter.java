/*
 * Binds recharge-history entries to rows of the item_recharge layout and reuses recycled rows
 * through a ViewHolder tag. Each row shows the entry's time, its type name and a signed money
 * amount formatted to two decimals.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.RechargeList;

/**
 * Data binding class of recharge history
 * 
 */

public class RechargeAdapter extends MyAdapter<RechargeList> {
    /**
     * At least one integer digit is kept, so 0.5 becomes "0.50" and 5 becomes "5.00". A single
     * instance is shared by every row this adapter binds.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

    public RechargeAdapter(Context context, ArrayList<RechargeList> list) {
        super(context, list);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged only when there is none to recycle; a recycled row
        // already carries its holder.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    AppResource.getIntValue("layout", "item_recharge"), parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.recharge_time.setText(list.get(position).getAddTime());
        holder.recharge_type.setText(list.get(position)
                .getUserMoneyHistoryTypeName());
        // An unlisted or null type ID shows no money.
        String type = list.get(position).getUserMoneyHistoryTypeID();
        if ("2".equals(type) || "4".equals(type) || "6".equals(type)
                || "7".equals(type) || "8".equals(type)) {
            // Types 2, 4, 6, 7 and 8 add money. The amount goes through Double.valueOf before
            // formatting, so 100 shows "+100.00".
            holder.money.setText("+"
                    + decimalFormat.format(Double.valueOf(list.get(position).getMoney())));
        } else if ("3".equals(type) || "5".equals(type)) {
            holder.money.setText("-"
                    + decimalFormat.format(Double.valueOf(list.get(position).getMoney())));
        } else {
            // Clears any amount left over from the entry this recycled row showed before.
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
