/*
 * Adapter for search results that extends BaseAdapter directly rather than MyAdapter, keeping its
 * own inflater, data list and the item layout id passed by the caller. getView recycles rows
 * through a tagged ViewHolder and fills in the name and price. It also sizes the picture to a
 * square half the screen wide and loads it with Universal Image Loader.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.SearchKeyWords;
import dravara.android.TempletShop.utils.Utils;

/**
 * 
 * 搜索列表数据绑定
 *
 */
public class SearchKeywordsAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private List<SearchKeyWords> datalist;
	/**
	 * Any layout passed here must contain the stockpic, stockname and stockprice view ids looked
	 * up in getView, or findViewById returns null for them.
	 */
	int itemResource;

	public SearchKeywordsAdapter(Context context, List<SearchKeyWords> datalist, int item_layout) {
		this.inflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.itemResource = item_layout;
	}

	@Override
	public int getCount() {
		return this.datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The holder fields are filled right after inflation and stored as the tag, so
			// recycled rows skip the three lookups.
			convertView = inflater.inflate(itemResource, null);
			viewHolder.stockpic = (ImageView) convertView.findViewById(AppResource
					.getIntValue("id", "stockpic_stockseriesgrid"));
			viewHolder.stockname = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockname_stockseriesgrid"));
			viewHolder.stockprice = (TextView) convertView.findViewById(AppResource
					.getIntValue("id", "stockprice_stockseriesgrid"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchKeyWords seriesStock = datalist.get(position);
		// The name is passed through Utils.ToDBC before display, while the price is shown as given
		// after a ￥ sign, with no formatting.
		viewHolder.stockname.setText(Utils.ToDBC(seriesStock.getName()));
		viewHolder.stockprice.setText("￥" + seriesStock.getPrice());
		// This is integer division: a 1080-pixel screen gives a 540 by 540 picture, and so does a
		// 1081-pixel one.
		int pic_WH = BaseActivity.screenWidth / 2;
		int LinWH = pic_WH;
		// Square picture, half the screen width
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				LinWH, LinWH);
		viewHolder.stockpic.setLayoutParams(linearParams);
		String imgPath = datalist.get(position).getImageURL();
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(
						AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		loader.displayImage(imgPath, viewHolder.stockpic, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView stockpic;
		TextView stockname, stockprice;
	}

}
