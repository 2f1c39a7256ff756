/*
 * Subclasses implement only creatView. The count and items come from list, each item's id is its
 * position, and getView passes straight to creatView.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the list adapters: holds the rows and hands each row's view to creatView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list is public and kept by reference, so subclasses and callers may replace or change
     * it. They must call notifyDataSetChanged afterwards.
     */
    public List<T> list;

    public MyAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
        // One inflater is made from the context and serves every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return creatView(position, convertView, parent);
    }

    public abstract View creatView(int position, View convertView, ViewGroup parent);
}
