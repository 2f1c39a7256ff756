/*
 * Binds each product of a return request (ReturnGoodsList.OrderProductsInfoEntity) to a row of
 * picture, name, unit price and quantity. Child views are found once per inflated row and kept in
 * a ViewHolder tagged on the view. Price and quantity are shown as the strings the entity holds,
 * with no number formatting, and the picture comes from the shared ImageLoader.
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
import dravara.android.TempletShop.bean.ReturnGoodsList;

/**
 * The products of one return request: picture, name, unit price and number.
 */
public class ReturnGoodsDetailAdapter extends MyAdapter<ReturnGoodsList.OrderProductsInfoEntity> {

    /**
     * default_pic fills in while an image loads, for an empty image URI and after a failed load;
     * images are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public ReturnGoodsDetailAdapter(Context context, ArrayList<ReturnGoodsList.OrderProductsInfoEntity> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder lookup happens only for new rows; reused rows get theirs from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_returngoodsdetail"), parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_returngoodsdetail"));
            holder.name = (TextView) convertView.findViewById(AppResource.getIntValue("id", "name_returngoodsdetail"));
            holder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "price_returngoodsdetail"));
            holder.number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "number_returngoodsdetail"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReturnGoodsList.OrderProductsInfoEntity product = list.get(position);
        holder.name.setText(product.getName());
        // The price is not reformatted: "9.5" stays "单价：￥9.5", and a quantity of 2 reads "共2件".
        holder.price.setText("单价：￥" + product.getPrice());
        holder.number.setText("共" + product.getNumber() + "件");
        // The entity's imageIcon is the URL handed to the loader.
        ImageLoader.getInstance().displayImage(product.getImageIcon(), holder.pic, options);
        return convertView;
    }

    public class ViewHolder {
        ImageView pic;
        TextView name, price, number;
    }
}
