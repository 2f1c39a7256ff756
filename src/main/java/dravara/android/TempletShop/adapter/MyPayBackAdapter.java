/*
 * List adapter for rebate records. Each row shows the order number after a 订单号 prefix, a status
 * text chosen from the rebate finish flag, the order time, and the product amount after a ￥ sign.
 * The ViewHolder is filled inline when a row is first inflated and is reused through the view tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.MyPayBack;

public class MyPayBackAdapter extends MyAdapter<MyPayBack> {

    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    public MyPayBackAdapter(Context context, ArrayList<MyPayBack> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_listview_mypayback"), parent, false);
            // The four holder fields are looked up once here, then reused through the tag when the
            // row is recycled.
            holder = new ViewHolder();

            holder.orderID = (TextView) convertView.findViewById(AppResource.getIntValue("id", "orderID"));
            holder.status = (TextView) convertView.findViewById(AppResource.getIntValue("id", "status"));
            holder.time = (TextView) convertView.findViewById(AppResource.getIntValue("id", "time"));
            holder.money = (TextView) convertView.findViewById(AppResource.getIntValue("id", "money"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderID.setText("订单号:" + list.get(position).getShopOrderID());
        String state = list.get(position).getRebateFinishFlag();
        // Only "1", "0" and "9" are mapped. Any other flag shows no status.
        if ("1".equals(state)) {
            holder.status.setText("已返利");
        } else if ("0".equals(state)) {
            holder.status.setText("订单等待完成");
        } else if ("9".equals(state)) {
            holder.status.setText("订单已关闭");
        } else {
            // Clearing the text keeps a recycled row from showing the status of the entry it held
            // before.
            holder.status.setText("");
        }
        holder.time.setText(list.get(position).getOrderTime());
        // The amount is shown exactly as getProductMoney returns it, with no number formatting
        // applied.
        holder.money.setText("￥" + list.get(position).getProductMoney());

        return convertView;
    }

    public class ViewHolder {
        public TextView orderID;
        public TextView status;
        public TextView time;
        public TextView money;

    }
}
