/*
 * Binds each NoEvaluateStock to a row showing its picture, name and property text, and gives every
 * row a click listener that opens EvaluateActivity from the activity passed in. Row views are
 * inflated once and their child views kept in a ViewHolder stored as the view's tag, so a recycled
 * row only needs new text, a new image and a new listener. The stock goes into the intent as a
 * Serializable extra under "stock", with its list position under "index".
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.EvaluateActivity;
import dravara.android.TempletShop.activity.NoEvaluateActivity;
import dravara.android.TempletShop.bean.NoEvaluateStock;

/**
 * Products awaiting a review; a tap on a row opens EvaluateActivity with the row's stock and index.
 */
public class NoEvaluateListAdapter extends MyAdapter<NoEvaluateStock> {

    /**
     * Used both as the intent's context and to start EvaluateActivity; it has to be an Activity
     * because overridePendingTransition is an Activity method.
     */
    private NoEvaluateActivity noEvaluateActivity;
    /**
     * Shared by every row: default_pic stands in while an image loads, for an empty URI and after
     * a failed load, and loaded images are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public NoEvaluateListAdapter(Context context, ArrayList<NoEvaluateStock> list, NoEvaluateActivity noEvaluateActivity) {
        super(context, list);
        this.noEvaluateActivity = noEvaluateActivity;
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row takes the holder it
        // was tagged with.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_noevaluate"), parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_noevaluate"));
            holder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "name_noevaluate"));
            holder.propName = (TextView) convertView.findViewById(AppResource.getIntValue("id", "propname_noevaluate"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoEvaluateStock stock = list.get(position);
        holder.name.setText(stock.getName());
        holder.propName.setText(stock.getPropName());
        ImageLoader.getInstance().displayImage(stock.getImageIcon(), holder.pic, options);
        // Each bind replaces the row's previous listener, so a recycled row opens the stock at its
        // current position and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(noEvaluateActivity, EvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("stock", list.get(position));
                bundle.putInt("index", position);
                intent.putExtras(bundle);
                noEvaluateActivity.startActivity(intent);
                // Called right after startActivity so that this screen change uses the
                // push_left_in and push_left_out animations.
                noEvaluateActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
                        AppResource.getIntValue("anim", "push_left_out"));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView pic;
        TextView name, propName;
    }
}
