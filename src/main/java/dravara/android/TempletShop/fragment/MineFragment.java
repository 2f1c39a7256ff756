/*
 * Builds the account page of the shop app: the user's name, avatar and membership level, badges
 * for unpaid, undelivered and unreviewed orders, and rows that open other screens. The base
 * fragment's hooks bind the views in findViewById and register them in setListener, and onClick
 * maps each tapped id to an activity. processLogic and onResume read the "appinfo" and "userinfo"
 * SharedPreferences to show or hide rows and fill in profile data. onResume also posts a signed
 * order-count request, whose callback packs three counts into a Bundle and sends message 1 to
 * handler, which updates the badges and MainActivity.tv5_img. Most views are static fields, so
 * they are shared by every instance and point at the layout bound most recently.
 */
package dravara.android.TempletShop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.FenXiaoFanLiActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.activity.NoEvaluateActivity;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.ServiceActivity;
import dravara.android.TempletShop.activity.SettingActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;
import dravara.android.TempletShop.activity.UserLevelActivity;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.widget.CircleImageView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as MainActivity's Tv5clickListener, so onTV5Clicked runs when that tab is tapped.
 */
public class MineFragment extends BaseSubFragment implements
		MainActivity.Tv5clickListener {
	/**
	 * Rows that open other activities from onClick; my_team is the only one whose visibility
	 * checkSwitchInfo sets, and nearshop_rl follows openShopFlag in onResume.
	 */
	private RelativeLayout service, my_balance, nearshop_rl, qrcode_rl,
			my_collect, my_offers, settings, my_score, my_team;
	/**
	 * Both fields are reloaded from SharedPreferences on every checkSwitchInfo call and are only
	 * read inside it.
	 */
	private String openInvitationCodeFlag = "";
	private String invitationCode = "";
	private View fenxiaofanli_line;

	/**
	 * Public static, so other classes can reach these views, and each call to findViewById
	 * overwrites them with the views of the newest layout.
	 */
	public static TextView name;
	// 账单上面的数量
	public static Button waitget_number;
	/**
	 * Each badge shows a count from 1 to 10, shows "10+" above 10, and is hidden at zero, in which
	 * case its spacer shows instead.
	 */
	public static Button waitpay_number;
	public static Button waitsay_number;

	// 全部订单
	public static LinearLayout allorder;
	// 待收货订单
	private LinearLayout waitget_order;
	// 待支付订单
	private LinearLayout waitpay_order;
	// 待评价订单
	private LinearLayout waitsay_order;

	/**
	 * Each spacer is the counterpart of one badge: handler always shows exactly one of the pair,
	 * so the row keeps its layout when a badge is hidden.
	 */
	public static View allorder_spacer, waitpay_spacer, waitget_spacer, waitsay_spacer;

	// 用户头像
	public static CircleImageView icon;

	// 用户等级
	public static TextView level_name;
	// 用户等级图片
	public static ImageView level_img;
	// 用户等级布局
	public static RelativeLayout level_rl;
	// 右上角的消息
	public static RelativeLayout message;
	/**
	 * Message dot that onResume shows only when the stored newMessageCount is above zero.
	 */
	public static ImageView message_img;
	/**
	 * Divider lines around the nearby-shop row; they share its visibility so no stray separator is
	 * left when that row is gone.
	 */
	public static View linea;
	public static View lineb;

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Resources are looked up by name through AppResource rather than by generated R
		// constants, here and for every id, anim and drawable below.
		return inflater.inflate(AppResource.getIntValue("layout",
				"fragment_mine"), container, false);
	}

	@Override
	protected void findViewById(View view) {
		// Binds every field by id name; this must run before setListener and onResume, which use
		// these fields without null checks.
		name = (TextView) view.findViewById(AppResource.getIntValue("id",
				"user_name_mine_fragment"));
		level_name = (TextView) view.findViewById(AppResource.getIntValue("id",
				"level_name_mine_fragment"));
		level_img = (ImageView) view.findViewById(AppResource.getIntValue("id",
				"level_img_mine_fragment"));

		level_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "level_rl_mine_fragment"));

		icon = (CircleImageView) view.findViewById(AppResource.getIntValue(
				"id", "user_icon_mine_fragment"));
		allorder = (LinearLayout) view.findViewById(AppResource.getIntValue(
				"id", "all_order_mine_fragment"));
		waitpay_order = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "waitpay_order_mine_fragment"));
		waitget_order = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "waitget_order_mine_fragment"));
		waitsay_order = (LinearLayout) view.findViewById(AppResource
				.getIntValue("id", "waitsay_order_mine_fragment"));
		service = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "service_mine_fragment"));
		qrcode_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "qrcode_rl_mine_fragment"));
		nearshop_rl = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "nearshop_rl_mine_fragment"));
		my_collect = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "my_collect_mine_fragment"));
		my_offers = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "my_offers_mine_fragment"));
		my_score = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "my_score_mine_fragment"));
		settings = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "settings_mine_fragment"));
		waitget_number = (Button) view.findViewById(AppResource.getIntValue(
				"id", "waitget_number_mine_fragment"));
		waitpay_number = (Button) view.findViewById(AppResource.getIntValue(
				"id", "waitpay_number_mine_fragment"));
		waitsay_number = (Button) view.findViewById(AppResource.getIntValue(
				"id", "waitsay_number_mine_fragment"));
		allorder_spacer = view.findViewById(AppResource.getIntValue("id",
				"view1_mine_fragment"));
		waitpay_spacer = view.findViewById(AppResource.getIntValue("id",
				"view2_mine_fragment"));
		waitget_spacer = view.findViewById(AppResource.getIntValue("id",
				"view3_mine_fragment"));
		waitsay_spacer = view.findViewById(AppResource.getIntValue("id",
				"view4_mine_fragment"));

		my_balance = (RelativeLayout) view.findViewById(AppResource
				.getIntValue("id", "my_balance_mine_fragment"));

		message = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "message_mine_fragment"));
		message_img = (ImageView) view.findViewById(AppResource.getIntValue(
				"id", "message_img_mine_fragment"));
		linea = view.findViewById(AppResource.getIntValue("id",
				"nearshop_linea_mine_fragment"));
		lineb = view.findViewById(AppResource.getIntValue("id",
				"nearshop_lineb_mine_fragment"));
		// Separator that checkSwitchInfo shows or hides together with my_team.
		fenxiaofanli_line = view.findViewById(AppResource.getIntValue("id",
				"fenxiaofanli_line"));
		my_team = (RelativeLayout) view.findViewById(AppResource.getIntValue(
				"id", "my_team_mine_fragment"));
	}

	@Override
	public void onClick(View view) {
		// Compares the tapped id with ids looked up by name on each click; tapping either the name
		// or the avatar opens the user detail screen. Each branch calls overridePendingTransition
		// right after startActivity, which is when Android applies the slide-in and slide-out
		// animations.
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id",
				"user_name_mine_fragment") ||  viewID == AppResource.getIntValue("id",
						"user_icon_mine_fragment")) {
			Intent intent = new Intent(mActivity, UserDetailActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"all_order_mine_fragment")) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			// The three OrderActivity branches differ only in this title extra, so OrderActivity
			// must read "title" to know which list is shown.
			intent.putExtra("title", "全部订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"waitpay_order_mine_fragment")) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("title", "待支付订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"waitget_order_mine_fragment")) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("title", "待收货订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"waitsay_order_mine_fragment")) {
			// Orders waiting for a review open NoEvaluateActivity, not OrderActivity, but still
			// pass a title extra.
			Intent intent = new Intent(mActivity, NoEvaluateActivity.class);
			intent.putExtra("title", "待评价列表");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"service_mine_fragment")) {
			startActivity(new Intent(mActivity, ServiceActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"nearshop_rl_mine_fragment")) {
			startActivity(new Intent(mActivity, NearShopActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"my_balance_mine_fragment")) {
			startActivity(new Intent(mActivity, UserBalanceActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"my_collect_mine_fragment")) {
			startActivity(new Intent(mActivity, CollectActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"my_offers_mine_fragment")) {
			startActivity(new Intent(mActivity, OffersActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"my_team_mine_fragment")) {
			startActivity(new Intent(mActivity, FenXiaoFanLiActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"settings_mine_fragment")) {
			startActivity(new Intent(mActivity, SettingActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"level_rl_mine_fragment")) {
			startActivity(new Intent(mActivity, UserLevelActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"my_score_mine_fragment")) {
			startActivity(new Intent(mActivity, UserPointActivity.class));
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"message_mine_fragment")) {
			// Unlike the other branches, this one and the QR code branch use getActivity() to
			// start the screen and run the animation.
			startActivity(new Intent(getActivity(), MessageActivity.class));
			this.getActivity()
					.overridePendingTransition(
							AppResource.getIntValue("anim", "push_left_in"),
							AppResource.getIntValue("anim", "push_left_out"));
		}else if (viewID == AppResource.getIntValue("id",
				"qrcode_rl_mine_fragment")) {
			startActivity(new Intent(getActivity(), ShopQrcodeActivity.class));
			this.getActivity()
					.overridePendingTransition(
							AppResource.getIntValue("anim", "push_left_in"),
							AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	@Override
	protected void setListener() {
		// Only views registered here reach onClick; an id handled in onClick but not registered
		// here would never fire.
		level_rl.setOnClickListener(this);
		name.setOnClickListener(this);
		icon.setOnClickListener(this);
		allorder.setOnClickListener(this);
		waitpay_order.setOnClickListener(this);
		waitget_order.setOnClickListener(this);
		waitsay_order.setOnClickListener(this);
		service.setOnClickListener(this);
		nearshop_rl.setOnClickListener(this);
		qrcode_rl.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		my_offers.setOnClickListener(this);
		my_team.setOnClickListener(this);
		settings.setOnClickListener(this);
		my_balance.setOnClickListener(this);
		my_score.setOnClickListener(this);
		message.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Runs the feature switch once when the view is set up; onResume runs it again so a flag
		// changed on another screen takes effect on return.
		checkSwitchInfo();
	}

	// 查看功能开关信息
	private void checkSwitchInfo() {
		// A missing openInvitationCodeFlag reads as "0", which shows the team row to everyone; a
		// missing invitationCode reads as "".
		openInvitationCodeFlag = getActivity().getSharedPreferences("appinfo",
				Context.MODE_PRIVATE).getString("openInvitationCodeFlag", "0");
		invitationCode = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("invitationCode", "");
		// Example: flag "1" with an empty invitationCode hides the row and its line, and flag "1"
		// with code "AB12" shows them; any other flag value, such as "2", leaves both as they
		// were.
		if ("0".equals(openInvitationCodeFlag)) {// 所有人都可以看到
			fenxiaofanli_line.setVisibility(View.VISIBLE);
			my_team.setVisibility(View.VISIBLE);
		} else if ("1".equals(openInvitationCodeFlag)) {
			if ("".equals(invitationCode)) {
				fenxiaofanli_line.setVisibility(View.GONE);
				my_team.setVisibility(View.GONE);
			} else {
				fenxiaofanli_line.setVisibility(View.VISIBLE);
				my_team.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkSwitchInfo();
		// The request is asynchronous; the badges change later, when handler receives message 1,
		// not before the rest of onResume runs.
		requestForOrderCount();
		SharedPreferences sp = this.getActivity().getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		String mainImage = sp.getString("headerImage", "");
		String levelID = sp.getString("levelID", "");
		String levelName = sp.getString("levelName", "");
		String levelFlag = sp.getString("levelFlag", "");
		// A missing openShopFlag reads as "0", so the nearby-shop row and both lines stay hidden
		// unless the flag is exactly "1".
		String openShopFlag = this.getActivity()
				.getSharedPreferences("appinfo", Context.MODE_PRIVATE)
				.getString("openShopFlag", "0");

		if ("1".equals(openShopFlag)) {
			nearshop_rl.setVisibility(View.VISIBLE);
			linea.setVisibility(View.VISIBLE);
			lineb.setVisibility(View.VISIBLE);
		} else {
			nearshop_rl.setVisibility(View.GONE);
			linea.setVisibility(View.GONE);
			lineb.setVisibility(View.GONE);
		}

		// The name is reset on every resume, so edits made on the user detail screen show up on
		// return.
		name.setText(sp.getString("nickname", ""));
		// The avatar is loaded only for a non-empty URL; with an empty one the icon keeps whatever
		// it showed before. The default avatar stands in while loading, for an empty URI and on
		// failure, and the image is cached in memory and on disk.
		if (!"".equals(mainImage)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(
							AppResource.getIntValue("drawable",
									"passport_default_avatar"))
					.showImageForEmptyUri(
							AppResource.getIntValue("drawable",
									"passport_default_avatar"))
					.showImageOnFail(
							AppResource.getIntValue("drawable",
									"passport_default_avatar"))
					.cacheInMemory(true).cacheOnDisc(true).build();
			imageLoader.displayImage(mainImage, icon, options);
		}

		// When levelFlag is "1", levelID "1" to "5" picks a badge drawable and shows the stored
		// levelName, and an empty levelID falls back to the normal badge and label. Any other
		// levelID, such as "6", changes neither image nor text. Any levelFlag other than "1"
		// always shows the normal member badge.
		level_rl.setVisibility(View.VISIBLE);
		if ("1".equals(levelFlag)) {
			if ("".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_normal")));
				level_name.setText("普通会员");
			} else if ("1".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_cu")));
				level_name.setText(levelName);

			} else if ("2".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_ag")));
				level_name.setText(levelName);

			} else if ("3".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_au")));
				level_name.setText(levelName);

			} else if ("4".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_pt")));
				level_name.setText(levelName);
			} else if ("5".equals(levelID)) {
				level_img.setImageDrawable(getResources().getDrawable(
						AppResource.getIntValue("drawable", "level_diamond")));
				level_name.setText(levelName);
			}

		} else {
			level_img.setImageDrawable(getResources().getDrawable(
					AppResource.getIntValue("drawable", "level_normal")));
			level_name.setText("普通会员");
		}
		
		// Read with getInt, so the stored value must be an int; a missing key gives 0 and hides
		// the dot.
		int messageCount = sp.getInt("newMessageCount", 0);
		if(messageCount > 0){
			message_img.setVisibility(View.VISIBLE);
		}else{
			message_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTV5Clicked() {
		// Does nothing for a logged-in user; only when "loginstate" is false or missing is the
		// login screen opened.
		SharedPreferences sp = mActivity.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		boolean loginState = sp.getBoolean("loginstate", false);
		if (!loginState) {
			Intent intent = new Intent(mActivity, ReadyLoginActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim",
					"push_left_in"), AppResource.getIntValue("anim",
					"push_left_out"));
		}
	}

	/** 处理UI线程处理请求返回的数据的Handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 1, sent by requestForOrderCount, is handled; other codes are
			// ignored.
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// 待支付订单
				if (Integer.valueOf(bundle.getString("unPaidCount")) > 0
						&& Integer.valueOf(bundle.getString("unPaidCount")) <= 10) {
					waitpay_number.setVisibility(View.VISIBLE);
					waitpay_number.setText(""
							+ Integer.valueOf(bundle.getString("unPaidCount")));
					waitpay_spacer.setVisibility(View.GONE);
				} else if (Integer.valueOf(bundle.getString("unPaidCount")) > 10) {
					waitpay_number.setVisibility(View.VISIBLE);
					waitpay_number.setText("10+");
					waitpay_spacer.setVisibility(View.GONE);
				} else {
					waitpay_number.setVisibility(View.GONE);
					waitpay_spacer.setVisibility(View.VISIBLE);
				}
				// 待收货订单
				if (Integer.valueOf(bundle.getString("forReceivedCount")) > 0
						&& Integer.valueOf(bundle
								.getString("forReceivedCount")) <= 10) {
					// Same 1 to 10, "10+" and zero rules as the unpaid badge, applied to orders
					// waiting to be received.
					waitget_number.setVisibility(View.VISIBLE);
					waitget_number.setText(""
							+ Integer.valueOf(bundle
									.getString("forReceivedCount")));
					waitget_spacer.setVisibility(View.GONE);
				} else if (Integer.valueOf(bundle
						.getString("forReceivedCount")) > 10) {
					waitget_number.setVisibility(View.VISIBLE);
					waitget_number.setText("10+");
					waitget_spacer.setVisibility(View.GONE);
				} else {
					waitget_number.setVisibility(View.GONE);
					waitget_spacer.setVisibility(View.VISIBLE);
				}
				// 待评价订单
				if (Integer.valueOf(bundle.getString("unCommentedCount")) > 0
						&& Integer.valueOf(bundle.getString("unCommentedCount")) <= 10) {
					// Same rules again for orders waiting for a review.
					waitsay_number.setVisibility(View.VISIBLE);
					waitsay_number.setText(""
							+ Integer.valueOf(bundle
									.getString("unCommentedCount")));
					waitsay_spacer.setVisibility(View.GONE);
				} else if (Integer.valueOf(bundle
						.getString("unCommentedCount")) > 10) {
					waitsay_number.setVisibility(View.VISIBLE);
					waitsay_number.setText("10+");
					waitsay_spacer.setVisibility(View.GONE);
				} else {
					waitsay_number.setVisibility(View.GONE);
					waitsay_spacer.setVisibility(View.VISIBLE);
				}

				// Shows the tab dot on MainActivity when any of the three counts is above zero;
				// for example counts 0, 0 and 2 show it, and all zeros hide it.
				if (Integer.valueOf(bundle.getString("unCommentedCount")) > 0
						|| Integer
								.valueOf(bundle.getString("forReceivedCount")) > 0
						|| Integer.valueOf(bundle.getString("unPaidCount")) > 0) {
					MainActivity.tv5_img
							.setVisibility(View.VISIBLE);
				} else {
					MainActivity.tv5_img
							.setVisibility(View.GONE);
				}

			}

		}

	};

	@SuppressWarnings("deprecation")
	private void requestForOrderCount() {
		// userID falls back to "" when missing, and that value goes both into the URL and into the
		// userID parameter.
		final SharedPreferences sp = mActivity.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="
				+ sp.getString("userID", "");
		// The timestamp is local time at second precision and is both sent and used in the
		// signature, so both must come from the same string.
		RequestParams params = new RequestParams();
		// 请求的参数
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// The signature input concatenates "appKey", the app key, "method", the method name,
		// "timestamp", the timestamp, and then the private key, in that order. Its MD5 digest is
		// upper-cased before sending, so the server has to rebuild the same string in the same
		// order to match.
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForOrderCount + "timestamp" + timestamp
				+ Constants.privateKey;
		// getBytes uses the platform default charset to turn the signature input into bytes.
		String sign = MD5.getMessageDigest(orgin.getBytes());
		sign = sign.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForOrderCount);
		params.put("userID", sp.getString("userID", ""));
		// 发出请求
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Only an HTTP 200 whose JSON "status" is "200" updates anything; other responses
				// leave the badges as they were.
				if (statusCode == 200) {
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject jsonObject1 = jsonObject
									.getJSONObject("response");
							// Counts are posted only while "loginstate" is true, so a logged-out
							// user keeps the badges already on screen.
							boolean isLogin = sp.getBoolean("loginstate", false);
							if (isLogin) {
								// The counts go through handler instead of updating views here, so
								// all badge changes happen in handleMessage.
								Message message = new Message();
								Bundle bundle = new Bundle();
								// optInt yields 0 when a key is absent or empty, so every key is
								// always present in the bundle as a number.
								bundle.putString("unPaidCount",
										"" + jsonObject1.optInt("unPaidCount"));
								bundle.putString("forReceivedCount",
										"" + jsonObject1.optInt("forReceivedCount"));
								bundle.putString("unCommentedCount",
										"" + jsonObject1.optInt("unCommentedCount"));
								message.setData(bundle);
								message.what = 1;
								handler.sendMessage(message);
							}
						}

					} catch (JSONException e1) {
						// A body that is not valid JSON, or lacks "status" or "response", is only
						// logged and leaves the badges unchanged.
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network failures are only logged, with no retry and no change to the badges.
				error.printStackTrace();
			}
		});
	}
}
