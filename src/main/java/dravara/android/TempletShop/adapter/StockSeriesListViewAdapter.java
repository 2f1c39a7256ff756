/*
 * Binds each SeriesStock to a row of name, price, sold count and picture, using a row layout
 * chosen by whoever builds the adapter. Views are looked up by id on each bind with no holder
 * kept. The chosen layout must therefore contain all four stockserieslist ids, or findViewById
 * returns null.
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
 * 分类商品列表: one row per product, in the row layout given.
 */
public class StockSeriesListViewAdapter extends MyAdapter<SeriesStock> {

    /**
     * The layout resource id is fixed for the adapter's whole life, so every row, new or recycled,
     * uses this layout.
     */
    private int layoutRes;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    public StockSeriesListViewAdapter(Context context, ArrayList<SeriesStock> list, int layoutRes) {
        super(context, list);
        this.layoutRes = layoutRes;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are, which works because all rows share layoutRes.
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        // A sell count of 30 is shown as "已售30件"; the price is shown unformatted after "￥".
        SeriesStock stock = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "stockname_stockserieslist"))).setText(stock.getName());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "stockprice_stockserieslist"))).setText("￥" + stock.getPrice());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "stocksell_stockserieslist"))).setText("已售" + stock.getSellNumber() + "件");
        ImageLoader.getInstance().displayImage(stock.getImageIcon(),
                (ImageView) convertView.findViewById(AppResource.getIntValue("id", "stockpic_stockserieslist")), options);
        return convertView;
    }
}
