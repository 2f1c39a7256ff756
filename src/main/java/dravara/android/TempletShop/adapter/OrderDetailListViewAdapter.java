/*
 * Adapter for the products of one order, built directly on BaseAdapter with the row layout passed
 * in by the caller. For each product it shows the name converted by Utils.ToDBC, the quantity, a
 * unit price and a line total in either points or yuan, and a status image for some statuses. The
 * picture is loaded through Universal Image Loader.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.OrderProduct;
import dravara.android.TempletShop.utils.Utils;

public class OrderDetailListViewAdapter extends BaseAdapter {

    DecimalFormat decimalFormat = new DecimalFormat("###0.00");
    LayoutInflater inflater;

    private List<OrderProduct> datalist;

    /**
     * Layout resource id from the constructor; it must contain every id that getView looks up.
     */
    int itemResource;

    public OrderDetailListViewAdapter(Context context, List<OrderProduct> list, int item_layout) {
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so changes to it appear once the adapter is
        // refreshed.
        datalist = list;
        itemResource = item_layout;
    }

    @Override
    public int getCount() {

        return datalist.size();
    }

    @Override
    public Object getItem(int position) {

        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (currentView == null) {
            viewHolder = new ViewHolder();

            // Inflated without a parent, so the layout_ attributes on the row's root element are
            // not applied against the list.
            currentView = inflater.inflate(itemResource, null);

            viewHolder.productpic = (ImageView) currentView.findViewById(AppResource.getIntValue("id", "productimg_orderdetail"));
            viewHolder.productname = (TextView) currentView.findViewById(AppResource.getIntValue("id", "productname_orderdetail"));
            viewHolder.buyinfo2 = (TextView) currentView.findViewById(AppResource.getIntValue("id", "buyinfo2_orderdetail"));
            viewHolder.buyinfo4 = (TextView) currentView.findViewById(AppResource.getIntValue("id", "buyinfo4_orderdetail"));
            viewHolder.priceorpoint = (TextView) currentView.findViewById(AppResource.getIntValue("id", "priceorpoint_orderdetail"));
            viewHolder.productstatus = (ImageView) currentView.findViewById(AppResource.getIntValue("id", "productstatus_orderdetail"));

            currentView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) currentView.getTag();
        }
        OrderProduct e = datalist.get(position);

        // Price and number must parse as a decimal and an integer. A value that does not parse
        // throws NumberFormatException and the row is not drawn.
        Double price = Double.valueOf(e.getPrice());
        int number = Integer.valueOf(e.getNumber());

        // Statuses "1" and "3" hide the status image. Every other status, including null, shows
        // it.
        if ("1".equals(e.getStatus()) || "3".equals(e.getStatus())) {
            viewHolder.productstatus.setVisibility(View.GONE);
        } else {
            viewHolder.productstatus.setVisibility(View.VISIBLE);

        }

        //产品名称统一半角字符
        viewHolder.productname.setText(Utils.ToDBC(e.getName()));
        viewHolder.buyinfo4.setText(e.getNumber());

        String str_point = e.getUserPoint();
        // Points are used only when the point string is non-empty and rounds to a positive value.
        // For example, "12.6" rounds to 13, and with a quantity of 2 the row shows 13积分 each and
        // 26积分 in total. "0.4" rounds to 0 and falls back to price, so a price of 19.5 with
        // quantity 3 shows ￥19.50 and ￥58.50.
        if (!"".equals(str_point)) {
            int int_point = Math.round(Float.parseFloat(str_point));
            if (int_point > 0) {
                viewHolder.buyinfo2.setText(String.valueOf(int_point) + "积分");
                viewHolder.priceorpoint.setText(String.valueOf(int_point * number) + "积分");
            } else {
                viewHolder.buyinfo2.setText("￥" + decimalFormat.format(price));
                viewHolder.priceorpoint.setText("￥" + decimalFormat.format(price * number));
            }
        } else {
            viewHolder.buyinfo2.setText("￥" + decimalFormat.format(price));
            viewHolder.priceorpoint.setText("￥" + decimalFormat.format(price * number));
        }

        String imgPath = datalist.get(position).getImageIcon();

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
        imageLoader.displayImage(imgPath, viewHolder.productpic, options);
        return currentView;
    }

    private class ViewHolder {
        ImageView productpic;
        TextView productname;
        TextView buyinfo2;
        TextView buyinfo4;
        ImageView productstatus;
        TextView priceorpoint;
    }
}
