/*
 * The selected map holds one flag per row position. initSelected sets every current position to
 * false, and callers change flags through getSelected and then refresh the list. creatView shows
 * the mark only for a position mapped to true.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.bean.NearShop;

/**
 * 附近门店: name and address of each shop, with a mark on the selected one.
 */
public class NearShopAdapter extends MyAdapter<NearShop> {

    /**
     * Flags are keyed by position, not by shop, so they must be set up again whenever the list
     * changes.
     */
    private Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    public void initSelected() {
        // Only positions below the current size are reset. Entries for higher positions left from
        // a longer earlier list remain.
        for (int i = 0; i < list.size(); i++) {
            selected.put(i, false);
        }
    }

    public NearShopAdapter(Context context, ArrayList<NearShop> list, NearShopActivity nearShopActivity) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_nearshop"), parent, false);
        }
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "name_nearshop"))).setText(list.get(position).getName());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "address_nearshop"))).setText(list.get(position).getAddress());
        // Boolean.TRUE.equals treats a missing key, which reads as null, as not selected, so a row
        // is unmarked until its flag is set.
        convertView.findViewById(AppResource.getIntValue("id", "selected_nearshop"))
                .setVisibility(Boolean.TRUE.equals(selected.get(position)) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
