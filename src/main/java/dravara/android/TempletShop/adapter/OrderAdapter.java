/*
 * Binds each UserOrder to a row with its number, state, time, item count, formatted total and
 * picture. Child views are found once per inflated row and kept in a ViewHolder tagged on the
 * view, so recycled rows only get new values. The picture is fetched through the shared
 * ImageLoader with the default_pic options.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.UserOrder;

/**
 * Order list rows: order number, state, time, item count, total and the first product's picture.
 */
public class OrderAdapter extends MyAdapter<UserOrder> {

    /**
     * Two fixed decimals and no grouping: a total of "1234.5" shows as "1234.50", and "8" shows as
     * "8.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("###0.00");
    /**
     * default_pic serves as the loading, empty-URI and failure image; loaded images are cached in
     * memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public OrderAdapter(Context context, ArrayList<UserOrder> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows carry their holder in the tag, so lookups by id happen only when a row is
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_order"), parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "pic_item_order"));
            holder.number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "number_item_order"));
            holder.status = (TextView) convertView.findViewById(AppResource.getIntValue("id", "status_item_order"));
            holder.time = (TextView) convertView.findViewById(AppResource.getIntValue("id", "time_item_order"));
            holder.count = (TextView) convertView.findViewById(AppResource.getIntValue("id", "count_item_order"));
            holder.price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "price_item_order"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserOrder order = list.get(position);
        holder.number.setText("订单号:" + order.getShopOrderID());
        holder.status.setText(order.getStatusName());
        holder.time.setText(order.getOrderTime());
        // An item count of 3 is shown as "共3件商品".
        holder.count.setText("共" + order.getItemCount() + "件商品");
        // The total is a string parsed with Double.valueOf before formatting. A value that is not
        // a number throws NumberFormatException, and null throws NullPointerException.
        holder.price.setText("合计:￥" + decimalFormat.format(Double.valueOf(order.getTotalPrice())));
        ImageLoader.getInstance().displayImage(order.getImageURL(), holder.pic, options);
        return convertView;
    }

    public class ViewHolder {
        ImageView pic;
        TextView number, status, time, count, price;
    }
}
