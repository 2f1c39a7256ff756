/*
 * List adapter for category levels that draws the selected row in the focus colour and the other
 * rows in grey and black. Selection is kept in a map from row position to Boolean, separate from
 * the list. initSelected fills the map with the first row selected, callers can read or replace
 * it, and creatView reads it for every row it draws.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.CategoryStock;

public class CategoryLevelAdapter extends MyAdapter<CategoryStock> {

    /**
     * Keyed by row position. creatView expects an entry for every position it draws, because the
     * Boolean it gets is unboxed.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<>();

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    /**
     * Replaces the map outright. creatView reads through getSelected, so the new map applies to
     * the next rows drawn.
     */
    public void setSelected(HashMap<Integer, Boolean> selected) {
        this.selected = selected;
    }

    public void initSelected() {
        // For a three-item list this leaves {0=true, 1=false, 2=false}. An empty list leaves the
        // map unchanged, and entries beyond the list size are kept.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                getSelected().put(i, true);
            } else {
                getSelected().put(i, false);
            }
        }
    }

    public CategoryLevelAdapter(Context context, ArrayList<CategoryStock> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_categorylevel"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is set on every call because convertView may be a recycled row from another
        // position.
        holder.categorylevel_name.setText(list.get(position).getName());

        for (int i = 0; i < list.size(); i++) {
            // Both branches set all three colours, so a recycled row never keeps the look of its
            // previous position. Selected rows use the focus colour for the indicator and the
            // name; unselected rows use #efeff4 and black.
            if (getSelected().get(position)) {
                holder.categorylevel_background.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.categorylevel_selected.setBackgroundColor(context.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                holder.categorylevel_name.setTextColor(context.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
            } else if (!getSelected().get(position)) {
                holder.categorylevel_background.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.categorylevel_selected.setBackgroundColor(Color.parseColor("#efeff4"));
                holder.categorylevel_name.setTextColor(Color.parseColor("#000000"));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout categorylevel_background;// 背景
        private TextView categorylevel_name;// 名称
        private View categorylevel_selected;// 选中标签

        public ViewHolder(View view) {
            categorylevel_background = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "categorylevel_background"));// 背景
            categorylevel_name = (TextView) view.findViewById(AppResource.getIntValue("id", "categorylevel_name"));// 名称
            categorylevel_selected = view.findViewById(AppResource.getIntValue("id", "categorylevel_selected"));// 选中背景
        }
    }
}
