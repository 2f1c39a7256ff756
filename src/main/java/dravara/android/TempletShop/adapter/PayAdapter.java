/*
 * Adapter for the products in a checkout list. Each row shows the product image, the name, the
 * quantity with a 件 suffix, and either a points cost or a formatted price. The change-score flag
 * decides which of the two price fields is visible; the other is set to INVISIBLE, so it keeps its
 * space in the row.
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
import dravara.android.TempletShop.bean.StocksFromDifferentSite;

public class PayAdapter extends MyAdapter<StocksFromDifferentSite.ProdListBean> {

    /**
     * Gives exactly two decimals and no grouping: 1234.5 becomes 1234.50 and 7 becomes 7.00.
     */
    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    public PayAdapter(Context context, ArrayList<StocksFromDifferentSite.ProdListBean> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_pay"), parent, false);
            holder = new ViewHolder();

            holder.goods_img = (ImageView) convertView.findViewById(AppResource.getIntValue("id", "goods_img_pay"));
            holder.goods_title = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_title_pay"));
            holder.goods_price = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_price_pay"));
            holder.goods_number = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_number"));

            holder.goods_point = (TextView) convertView.findViewById(AppResource.getIntValue("id", "goods_point_pay"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String str_changeFlag = list.get(position).getChangeScoreFlag();
        // Flag "1" marks a points item. Any other value, including null, shows the price instead.
        if ("1".equals(str_changeFlag)) {
            // Visibility is set in both branches because a recycled row can move between a points
            // item and a price item.
            holder.goods_price.setVisibility(View.INVISIBLE);
            holder.goods_point.setVisibility(View.VISIBLE);
            // The score goes through Integer.valueOf, so "050" prints as 50积分, and a non-integer
            // string such as "12.5" throws NumberFormatException.
            holder.goods_point.setText(Integer.valueOf(list.get(position).getChangeScore()) + "积分");
        } else {
            holder.goods_price.setVisibility(View.VISIBLE);

            // The price must parse as a double; "12.5" is shown as ￥12.50.
            Double d_price = Double.valueOf(list.get(position).getPrice());
            holder.goods_price.setText("￥" + decimalFormat.format(d_price));
            holder.goods_point.setVisibility(View.INVISIBLE);
        }

        holder.goods_title.setText(list.get(position).getName());
        holder.goods_number.setText(list.get(position).getNumber() + "件");

        // 使用ImageLoader
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true).build();

        imageLoader.displayImage(list.get(position).getImageUrl(), holder.goods_img, options);
        return convertView;
    }

    public class ViewHolder {
        public ImageView goods_img;
        public TextView goods_title;
        public TextView goods_price;
        public TextView goods_point;

        public TextView goods_number;

    }
}
