/*
 * Builds an order confirmation from every row of the local shopcar table. It asks the server to
 * price that cart and lets the user change delivery, coupon and pay type before submitting.
 * processLogic loads the cart into products and onlyIDs, then starts a pay-type request and a
 * price request whose answers come back through handler as what 1 and 2. A result with extras from
 * DeliveryTimeActivity or OffersActivity updates the shared delivery or coupon fields and prices
 * again, because request always sends the current state. A successful submit (what 3) deletes the
 * loaded cart rows and moves on to OrderDetailActivity.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PayAdapter;
import dravara.android.TempletShop.adapter.PayWaysAdapter;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.ShopCartResultPrice;
import dravara.android.TempletShop.bean.StocksFromDifferentSite;
import dravara.android.TempletShop.engine.OrderPayEngine;
import dravara.android.TempletShop.widget.MyListView;

/**
 * 确认订单: 购物车商品按商家分组、价格汇总、配送方式和时间、优惠券、支付方式, 提交后进入订单详情.
 */
public class PayActivity extends BaseActivity {

	private ImageView back;
	private LinearLayout sites_ll;
	private MyListView payways_lv;
	private RelativeLayout peisong_rl, coupon_rl;
	private TextView peisong_tv, coupon_tv, price_tv, needpay_tv;
	private Button submit;

	private ArrayList<PayType> payTypes = new ArrayList<PayType>();
	private PayWaysAdapter payWaysAdapter;
	private ShopCartResultPrice resultPrice;
	/**
	 * Cart lines as sent to the server; index i here and index i of onlyIDs describe the same row,
	 * both filled in cursor order by processLogic.
	 */
	private JSONArray products = new JSONArray();
	/**
	 * Local cart keys of the rows in products, used only to delete exactly those rows once the
	 * order is placed.
	 */
	private ArrayList<String> onlyIDs = new ArrayList<String>();
	/**
	 * Defaults sent until DeliveryTimeActivity returns a choice; showPeisong renders them as 快递配送
	 * 不限送货时间.
	 */
	private String peisongWay = "快递配送", peisongTime = "不限送货时间";
	/**
	 * Pickup-store details, sent with every request; they stay empty unless the delivery screen
	 * returns them.
	 */
	private String ztShopID = "", zitiAddress = "", ztName = "", ztMobile = "";
	/**
	 * Pickup coordinates; they are only handed to DeliveryTimeActivity and read back from it, and
	 * are not part of request.
	 */
	private double ztLat, ztLng;
	/**
	 * couponflag and couponposition only go out to OffersActivity and come back from its result;
	 * the server never sees them.
	 */
	private boolean couponflag = false;
	private int couponposition = 0;
	/**
	 * Empty means no coupon is sent; replaced by the cardID that OffersActivity returns.
	 */
	private String cardID = "";

	/**
	 * Every server answer arrives here on the main thread: what 1 carries the pay types, 2 the
	 * price response, 3 the placed order, and -1 an error text to toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 支付方式
				payTypes.addAll((List<PayType>) msg.obj);
				payWaysAdapter.notifyDataSetChanged();
				break;
			case 2:
				showPrice((JSONObject) msg.obj);
				break;
			case 3:
				// 下单成功: 移出购物车, 进入订单详情
				SQLiteDatabase sdb = new MySqlOpenHelper(PayActivity.this).getWritableDatabase();
				// Only the rows that were loaded in processLogic are removed, matched by their
				// onlyID.
				for (String onlyID : onlyIDs) {
					sdb.delete("shopcar", "onlyID = ?", new String[]{onlyID});
				}
				// The stored cart count is set to 0 after the rows are deleted.
				getSharedPreferences("appinfo", MODE_PRIVATE).edit().putInt("cart_number", 0).commit();
				Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("comefrom", "PayActivity");
				bundle.putString("shopOrderID", ((JSONObject) msg.obj).getString("shopOrderID"));
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing this screen means backing out of the order detail does not return to a
				// confirmation for an order already placed.
				finish();
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
				break;
			case -1:
				Toast.makeText(PayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_pay"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_pay"));
		sites_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "sites_ll_pay"));
		payways_lv = (MyListView) findViewById(AppResource.getIntValue("id", "payways_lv_pay"));
		peisong_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "peisong_rl_pay"));
		coupon_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "coupon_rl_pay"));
		peisong_tv = (TextView) findViewById(AppResource.getIntValue("id", "peisong_tv_pay"));
		coupon_tv = (TextView) findViewById(AppResource.getIntValue("id", "coupon_tv_pay"));
		price_tv = (TextView) findViewById(AppResource.getIntValue("id", "price_tv_pay"));
		needpay_tv = (TextView) findViewById(AppResource.getIntValue("id", "needpay_tv_pay"));
		submit = (Button) findViewById(AppResource.getIntValue("id", "submit_pay"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		peisong_rl.setOnClickListener(this);
		coupon_rl.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// No filter is applied, so the whole cart is priced and ordered; an empty table leaves
		// products as [] and a price is still requested.
		Cursor cursor = new MySqlOpenHelper(this).getReadableDatabase().rawQuery(
				"select productID, skuID, number, propName, props, onlyID from shopcar", null);
		while (cursor.moveToNext()) {
			products.add(new JSONObject().fluentPut("productID", cursor.getString(0)).fluentPut("skuID", cursor.getString(1))
					.fluentPut("number", cursor.getString(2)).fluentPut("propName", cursor.getString(3))
					.fluentPut("props", cursor.getString(4)));
			onlyIDs.add(cursor.getString(5));
		}
		cursor.close();
		// The adapter must exist before the pay-type reply arrives, since handler case 1 calls
		// notifyDataSetChanged on it.
		payWaysAdapter = new PayWaysAdapter(this, payTypes);
		payways_lv.setAdapter(payWaysAdapter);
		// Shows the default delivery text before any result comes back.
		showPeisong();
		OrderPayEngine.getInstance().requestForPayType(this, handler);
		// This first price request carries no sitePayTypeID when no pay type is selected yet, as
		// payTypes may still be empty.
		request(ConstantsAPI.requestForShopCartPrice, 2);
	}

	/**
	 * 结算和下单都带上购物车商品、优惠券、配送方式和支付方式
	 */
	private void request(String method, int what) {
		// One parameter set serves both pricing (what 2) and submitting (what 3), so the price
		// shown and the order placed use the same cart, coupon and delivery choice.
		RequestParams params = new RequestParams();
		// An empty userID is sent when none is stored.
		params.put("userID", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""));
		params.put("products", products.toJSONString());
		params.put("cardID", cardID);
		params.put("peisongWay", peisongWay);
		params.put("peisongTime", peisongTime);
		params.put("ztShopID", ztShopID);
		params.put("zitiAddress", zitiAddress);
		params.put("ztName", ztName);
		params.put("ztMobile", ztMobile);
		// Each selected pay type writes sitePayTypeID; with none selected the key is left out.
		for (PayType payType : payTypes) {
			if (payType.isSelected()) {
				params.put("sitePayTypeID", payType.getSitePayTypeID());
			}
		}
		OrderPayEngine.getInstance().requestForOrder(this, handler, method, params, what);
	}

	private void showPrice(JSONObject response) {
		// Kept so the coupon and submit clicks can tell that a price has loaded.
		resultPrice = response.getObject("price", ShopCartResultPrice.class);
		List<StocksFromDifferentSite> sites = response.getJSONArray("datas").toJavaList(StocksFromDifferentSite.class);
		// Cleared first because a new price response arrives after each delivery or coupon change;
		// without this the supplier blocks would pile up.
		sites_ll.removeAllViews();
		for (StocksFromDifferentSite site : sites) {
			// One block per supplier: its name, its delivery money and subtotal on one line, and
			// its own product list.
			View view = View.inflate(this, AppResource.getIntValue("layout", "item_paysite"), null);
			((TextView) view.findViewById(AppResource.getIntValue("id", "supplier_paysite"))).setText(site.getSupplierName());
			((TextView) view.findViewById(AppResource.getIntValue("id", "total_paysite"))).setText("运费: ￥"
					+ site.getDeliveryMoney() + "  小计: ￥" + site.getTotalPrice());
			((MyListView) view.findViewById(AppResource.getIntValue("id", "goods_lv_paysite"))).setAdapter(new PayAdapter(this,
					new ArrayList<StocksFromDifferentSite.ProdListBean>(site.getProdList())));
			sites_ll.addView(view);
		}
		// An empty cardID shows 不使用优惠券; otherwise code X with an amount of 10 shows 已选优惠券: X -￥10.
		coupon_tv.setText("".equals(resultPrice.getCardID()) ? "不使用优惠券"
				: "已选优惠券: " + resultPrice.getCode() + " -￥" + resultPrice.getCardAmount());
		price_tv.setText("商品金额: ￥" + resultPrice.getNormalProductsTotalPrice() + "\n运费: ￥" + resultPrice.getDeliveryMoney()
				+ "\n优惠券: -￥" + resultPrice.getCardAmount() + "\n使用积分: " + resultPrice.getUserPointAmount());
		needpay_tv.setText("实付款: ￥" + resultPrice.getNeedPayMoney());
	}

	private void showPeisong() {
		// Only 到店自提 shows the pickup address instead of the time; any other way shows way and
		// time, as 快递配送 不限送货时间.
		peisong_tv.setText("到店自提".equals(peisongWay) ? peisongWay + " " + zitiAddress : peisongWay + " " + peisongTime);
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_pay")) {
			onBackPressed();
		} else if (viewID == AppResource.getIntValue("id", "peisong_rl_pay")) {
			// Sends the current choice so the delivery screen opens on it; the answer is handled
			// in onActivityResult under result code 1002.
			Intent intent = new Intent(this, DeliveryTimeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("peisongWay", peisongWay);
			bundle.putString("peisongTime", peisongTime);
			bundle.putString("ztShopID", ztShopID);
			bundle.putString("zitiAddress", zitiAddress);
			bundle.putString("ztName", ztName);
			bundle.putString("ztMobile", ztMobile);
			bundle.putDouble("lat", ztLat);
			bundle.putDouble("lng", ztLng);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1002);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "coupon_rl_pay") && resultPrice != null) {
			// Only reachable once a price has loaded, because the goods total from resultPrice is
			// passed to OffersActivity.
			Intent intent = new Intent(this, OffersActivity.class);
			intent.putExtra("from", "payactivity");
			intent.putExtra("totalprice", resultPrice.getNormalProductsTotalPrice());
			intent.putExtra("couponflag", couponflag);
			intent.putExtra("position", couponposition);
			startActivityForResult(intent, 1006);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "submit_pay") && resultPrice != null) {
			// Submitting needs a loaded price and at least one selected pay type; otherwise the
			// user is asked to choose one.
			for (PayType payType : payTypes) {
				if (payType.isSelected()) {
					request(ConstantsAPI.requestForSubmitOrder, 3);
					return;
				}
			}
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without extras are ignored and cause no new price request.
		Bundle bundle = data == null ? null : data.getExtras();
		if (bundle == null) {
			return;
		}
		// The branch keys on resultCode, not requestCode, so 1006 and 1002 must be what the child
		// screens set as their result code.
		if (resultCode == 1006) {
			couponflag = bundle.getBoolean("couponflag");
			couponposition = bundle.getInt("position");
			cardID = bundle.getString("cardID");
		} else if (resultCode == 1002) {
			peisongWay = bundle.getString("peisongWay");
			// Missing pickup fields fall back to empty, so a plain delivery choice clears the
			// previous store.
			peisongTime = bundle.getString("peisongTime", "");
			ztShopID = bundle.getString("ztShopID", "");
			zitiAddress = bundle.getString("zitiAddress", "");
			ztName = bundle.getString("ztName", "");
			ztMobile = bundle.getString("ztMobile", "");
			ztLat = bundle.getDouble("lat");
			ztLng = bundle.getDouble("lng");
			showPeisong();
		}
		// Any result with extras prices again, since coupon and delivery both change the amount
		// due.
		request(ConstantsAPI.requestForShopCartPrice, 2);
	}
}
