/*
 * Binds a list of plain strings to grid cells of item_recommendgrid, recycling cells through a
 * ViewHolder tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;

/**
 * 
 * 猜你喜欢推荐数据加载
 *
 */
public class RecommendGridAdapter extends MyAdapter<String> {

	public RecommendGridAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_recommendgrid"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item is just a string, written straight into the title view.
		holder.title.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		private ImageView image;
		private TextView title, price;

		/**
		 * The image, title and price views are looked up by id names resolved through AppResource,
		 * once per inflated cell, so recycled cells reuse them.
		 */
		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(AppResource.getIntValue("id", "product_img_recommendgrid"));
			title = (TextView) v.findViewById(AppResource.getIntValue("id", "product_title_recommendgrid"));
			price = (TextView) v.findViewById(AppResource.getIntValue("id", "product_price_recommendgrid"));
		}
	}
}
