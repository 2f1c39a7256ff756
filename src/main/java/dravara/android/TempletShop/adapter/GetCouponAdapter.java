/*
 * Each row shows the coupon's amount, its name with the minimum spend, and the validity period.
 * For example, money 10 and minPrice 100 give ￥10 and a name ending （满100元可用）. The claim button
 * carries its row position as a tag and shares the one listener, so the listener finds the coupon
 * through getTag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.GetOffers;

/**
 * Rows of the coupons to claim; the claim button of each row goes to the listener given.
 */
public class GetCouponAdapter extends MyAdapter<GetOffers> {

    private View.OnClickListener listener;

    public GetCouponAdapter(Context context, ArrayList<GetOffers> list, View.OnClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_getcoupon"), parent, false);
        }
        GetOffers offers = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "getcoupon_money"))).setText("￥" + offers.getMoney());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "getcoupon_name")))
                .setText(offers.getName() + "（满" + offers.getMinPrice() + "元可用）");
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "getcoupon_time")))
                .setText(offers.getStartTime() + " 至 " + offers.getEndTime());
        View button = convertView.findViewById(AppResource.getIntValue("id", "getcoupon_btn"));
        // The tag is reset on every bind, so a recycled row's button reports its current position,
        // not the one it was first made for.
        button.setTag(position);
        button.setOnClickListener(listener);
        return convertView;
    }
}
