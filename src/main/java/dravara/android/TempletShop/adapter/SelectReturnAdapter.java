/*
 * Lists the products of an order so the user can choose which to return. A map from row position
 * to Boolean holds each row's selected state. The constructor fills it with false for every
 * position, callers read or replace it through getSelected and setSelected, and creatView shows a
 * selected or unselected checkbox picture from it. Each row also shows the product's name, count,
 * unit price and icon.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.OrderProduct;

public class SelectReturnAdapter extends MyAdapter<OrderProduct> {

    /**
     * Keyed by list position. Every position that creatView shows must have an entry, because a
     * missing key returns null and unboxing that null throws NullPointerException.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    /**
     * Replaces the whole map; rows read it through getSelected, so the next redraw uses the new
     * one.
     */
    public void setSelected(HashMap<Integer, Boolean> selected) {
        this.selected = selected;
    }

    public SelectReturnAdapter(Context context, ArrayList<OrderProduct> list) {
        super(context, list);
        // An empty list leaves the map empty; otherwise every entry starts as false, meaning
        // nothing is chosen.
        initSelected();
    }

    private void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            getSelected().put(i, false);
        }
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    AppResource.getIntValue("layout", "item_selectreturn"),
                    parent, false);
            holder = new ViewHolder();
            holder.select_img = (ImageView) convertView.findViewById(AppResource
                    .getIntValue("id", "select_img"));
            holder.return_img = (ImageView) convertView.findViewById(AppResource
                    .getIntValue("id", "return_img"));
            holder.return_title = (TextView) convertView.findViewById(AppResource
                    .getIntValue("id", "return_title"));
            holder.return_price = (TextView) convertView.findViewById(AppResource
                    .getIntValue("id", "return_price"));
            holder.return_number = (TextView) convertView.findViewById(AppResource
                    .getIntValue("id", "return_number"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both checkbox pictures are decoded from resources on every call, whichever one the row
        // ends up showing.
        Bitmap select = BitmapFactory.decodeResource(context.getResources(),
                AppResource.getIntValue("drawable", "multiple_choice_p"));
        Bitmap unselect = BitmapFactory.decodeResource(context.getResources(),
                AppResource.getIntValue("drawable", "multiple_choice_n"));
        for (int i = 0; i < list.size(); i++) {
            // The picture depends only on this row's entry in the map: true shows
            // multiple_choice_p and false shows multiple_choice_n.
            if (getSelected().get(position)) {
                holder.select_img.setImageBitmap(select);
            } else if (!getSelected().get(position)) {
                holder.select_img.setImageBitmap(unselect);
            }
        }
        OrderProduct product = list.get(position);
        holder.return_title.setText(product.getName());
        // For example, a count of 3 reads "共3件".
        holder.return_number.setText("共" + product.getNumber() + "件");
        // The price is converted with Double.valueOf and concatenated without formatting, so a
        // price of 12 shows "单价：￥12.0".
        holder.return_price.setText("单价：￥"
                + Double.valueOf(product.getPrice()));
        ImageLoader loader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(
                        AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(
                        AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(
                        AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true).cacheOnDisc(true).build();
        loader.displayImage(list.get(position).getImageIcon(), holder.return_img,
                options);
        return convertView;
    }

    public class ViewHolder {
        public ImageView return_img, select_img;
        public TextView return_title, return_price, return_number;
    }
}
