/*
 * Starts with an empty list and is filled by setData, which swaps the list reference and redraws
 * the grid. creatView inflates the layout resource passed to the constructor only when no view is
 * recycled. It then sets the category name and loads its picture through UniversalImageLoader.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.CategoryStock;

/**
 * The level-3 categories of one level-2 row: picture and name, in the item layout given.
 */
public class CategoryGridViewAdapter extends MyAdapter<CategoryStock.Level2Bean.Level3Bean> {

    private int layoutRes;
    /**
     * default_pic shows while loading, for an empty URL and on failure, and pictures are cached in
     * memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public CategoryGridViewAdapter(Context context, int layoutRes, MainActivity mainActivity) {
        super(context, new ArrayList<CategoryStock.Level2Bean.Level3Bean>());
        this.layoutRes = layoutRes;
    }

    /**
     * The caller's list is kept itself, not copied, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<CategoryStock.Level2Bean.Level3Bean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, since the same layout serves every position, and
        // both name and picture are set again below.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "name_categorygridview"))).setText(list.get(position).getName());
        ImageLoader.getInstance().displayImage(list.get(position).getImageURL(),
                (ImageView) convertView.findViewById(AppResource.getIntValue("id", "img_categorygridview")), options);
        return convertView;
    }
}
