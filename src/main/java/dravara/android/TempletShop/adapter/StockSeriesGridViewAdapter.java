/*
 * Binds each SeriesStock to a grid cell with name, price and picture, looking views up by id on
 * every bind because no holder is kept. A new cell is inflated only when there is no recycled view
 * to reuse. The price is shown as given after "￥", and the picture loads through the shared
 * ImageLoader.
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
import dravara.android.TempletShop.bean.SeriesStock;

/**
 * 分类商品网格: picture, name and price of each product.
 */
public class StockSeriesGridViewAdapter extends MyAdapter<SeriesStock> {

    /**
     * default_pic covers loading, an empty URI and a failed load; loaded images are cached in
     * memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public StockSeriesGridViewAdapter(Context context, ArrayList<SeriesStock> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_stockseriesgridview"), parent, false);
        }
        // A price of "12.5" is displayed as "￥12.5", with no rounding.
        SeriesStock stock = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "stockname_stockseriesgrid"))).setText(stock.getName());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "stockprice_stockseriesgrid"))).setText("￥" + stock.getPrice());
        ImageLoader.getInstance().displayImage(stock.getImageIcon(),
                (ImageView) convertView.findViewById(AppResource.getIntValue("id", "stockpic_stockseriesgrid")), options);
        return convertView;
    }
}
