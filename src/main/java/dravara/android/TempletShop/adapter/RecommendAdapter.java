/*
 * Binds recommended products to rows of item_recommend_layout. Each row's image spans the full
 * screen width, and its height is scaled to keep the product image's aspect ratio. The image is
 * then loaded by Universal Image Loader, with a default picture for the stub, empty and failed
 * states. Title and price are filled from the entry, and the price is prefixed with ￥ and
 * formatted to two decimals.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.RecommendList;

/**
 * 
 * 猜你喜欢的ListView数据绑定
 *
 */
public class RecommendAdapter extends MyAdapter<RecommendList> {
    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

	public RecommendAdapter(Context context, ArrayList<RecommendList> list) {
		super(context, list);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(AppResource.getIntValue("layout", "item_recommend_layout"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		int aurl_width = Integer.valueOf(list.get(position).getImgWidth());
		int aurl_height = Integer.valueOf(list.get(position).getImgHight());
		int heightLight = BaseActivity.screenWidth;
		// The scale factor is screen width over image width, computed in double so it is not
		// truncated. For example, a 1080 screen and a 540 by 300 image give a factor of 2.0 and a
		// row image of 1080 by 600. The scaled height is then cast to int, which drops any
		// fraction.
		double heightLay = (double) heightLight / aurl_width;
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				heightLight, (int) (aurl_height * heightLay));
		holder.image.setLayoutParams(linearParams);
		ImageLoader loader = ImageLoader.getInstance();
		// The options are rebuilt for each row; memory and disc caching let a revisited image be
		// served from cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(
						AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(
						AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		loader.displayImage(list.get(position).getImageURL(), holder.image,
				options);
		holder.recommend_title.setText(list.get(position).getName());
		// The ###0.00 pattern formats like #0.00, so a price of 3 prints as "￥3.00".
		holder.recommend_price.setText("￥" + decimalFormat.format(Double.valueOf(list.get(position)
				.getPrice())));
		return convertView;
	}

	public class ViewHolder {
		private TextView recommend_title;
		private TextView recommend_price;
		private TextView recommend_comment;
		private ImageView image;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(AppResource.getIntValue("id",
					"recommend_im"));
			recommend_comment = (TextView) v.findViewById(AppResource
					.getIntValue("id", "recommend_comment"));
			recommend_title = (TextView) v.findViewById(AppResource
					.getIntValue("id", "recommend_title"));
			recommend_price = (TextView) v.findViewById(AppResource
					.getIntValue("id", "recommend_price"));
		}
	}
}
