/*
 * A full-width popup listing strings through an ArrayAdapter that puts each one into
 * popup_item_text of the item_popupwindow layout. changeData replaces the list's contents in
 * place. A tap hides the mark on every shown row, shows it on the tapped row, reports the position
 * to the listener if one is set, and dismisses the popup.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;

/**
 * A drop-down list of choices: each row is a text and a mark; a tap marks the row, tells the
 * listener its position and closes the popup.
 */
public class MyPopupWindow extends PopupWindow {

    public interface OnPopupWindowClickListener {
        void onPopupWindowItemClick(int position);
    }

    private OnPopupWindowClickListener listener;
    /**
     * The adapter is built over this same list, so changeData must change its contents rather than
     * assign a new list.
     */
    private List<String> data = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public MyPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(AppResource.getIntValue("id", "popuplistview"));
        adapter = new ArrayAdapter<String>(context, AppResource.getIntValue("layout", "item_popupwindow"),
                AppResource.getIntValue("id", "popup_item_text"), data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's children are only the rows currently on screen. Each row is cast to
                // LinearLayout and its child at index 1 is treated as the mark, so the row layout
                // must keep that shape.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((LinearLayout) parent.getChildAt(i)).getChildAt(1).setVisibility(View.INVISIBLE);
                }
                ((LinearLayout) view).getChildAt(1).setVisibility(View.VISIBLE);
                if (listener != null) {
                    // The position indexes into data; for example, 0 is the first string passed to
                    // changeData.
                    listener.onPopupWindowItemClick(position);
                }
                dismiss();
            }
        });
    }

    public void changeData(List<String> list) {
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }
}
