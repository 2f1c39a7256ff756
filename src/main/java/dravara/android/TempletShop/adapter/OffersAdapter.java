/*
 * Shows each Offers as a row with its amount, code and end date, plus a check icon chosen from the
 * selected map by position. The constructor fills the map with false for every index in the list.
 * Callers change the flags through getSelected, and the icon changes only when the row is bound
 * again.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Offers;

/**
 * 优惠券行: 券号、面额、有效期; 选中的券打勾. 每行的选中状态一开始都是 false.
 */
public class OffersAdapter extends MyAdapter<Offers> {

    /**
     * Keyed by list position. creatView unboxes the value, so every position it binds needs an
     * entry.
     */
    private Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    public OffersAdapter(Context context, ArrayList<Offers> list) {
        super(context, list);
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, false);
        }
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_offers"), parent, false);
        }
        // Views are looked up by id on every bind because no holder is kept; for example, money
        // "50" is shown as "￥50".
        Offers offers = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "money_offers"))).setText("￥" + offers.getMoney());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "code_offers"))).setText("券号: " + offers.getCode());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "endtime_offers"))).setText("有效期至: " + offers.getEndTime());
        ((ImageView) convertView.findViewById(AppResource.getIntValue("id", "select_offers"))).setImageResource(AppResource.getIntValue(
                "drawable", selected.get(position) ? "multiple_choice_p" : "multiple_choice_n"));
        return convertView;
    }
}
