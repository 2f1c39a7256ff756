/*
 * A full-width popup over the given content view, holding five CheckBoxes looked up by the ids
 * filter1 to filter5. Its 确定 button sends the five checked states, in that order, to the listener
 * if one is set, and then dismisses the popup either way. The states are kept only in the views,
 * so showing the same window again shows the last choice.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import dravara.android.TempletShop.AppResource;

/**
 * The product-tag filter: five toggles; "确定" hands their states to the listener and closes.
 */
public class FilterPopupWindow extends PopupWindow {

    public interface OnPopupWindowSelectedListener {
        void onPopupWindowFilterSelected(boolean filter1, boolean filter2, boolean filter3, boolean filter4, boolean filter5);
    }

    private OnPopupWindowSelectedListener listener;
    private CheckBox[] filters = new CheckBox[5];

    public FilterPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < 5; i++) {
            // Index i holds the box with id filter(i+1). For example, filters[0] is filter1 and
            // becomes the listener's first argument.
            filters[i] = (CheckBox) contentView.findViewById(AppResource.getIntValue("id", "filter" + (i + 1)));
        }
        contentView.findViewById(AppResource.getIntValue("id", "filter_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button only closes the popup.
                if (listener != null) {
                    listener.onPopupWindowFilterSelected(filters[0].isChecked(), filters[1].isChecked(),
                            filters[2].isChecked(), filters[3].isChecked(), filters[4].isChecked());
                }
                dismiss();
            }
        });
    }

    public void setOnPopupWindowSelectedListener(OnPopupWindowSelectedListener listener) {
        this.listener = listener;
    }
}
