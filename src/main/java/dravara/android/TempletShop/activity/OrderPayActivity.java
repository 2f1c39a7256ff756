/*
 * Pays for the order passed in the "orderdetail" extra. processLogic shows the order number and
 * amount and asks OrderPayEngine for pay types, which arrive as code 1. On the pay button, the
 * first selected type decides: "15" requests WeChat parameters (code 2), "99" requests cash on
 * delivery (code 3), and other types are refused. Code 2 launches WeChat and sets weixinPaying,
 * and the next onResume checks the stored payresult before confirming with the server. Code 3
 * opens the order detail and finishes this screen, and code -1 shows a toast with the text in obj.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PayWaysAdapter;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.engine.OrderPayEngine;
import dravara.android.TempletShop.widget.MyListView;

/**
 * 订单支付: 选择支付方式. 微信支付的结果由 WXPayEntryActivity 写入 setting/payresult; 货到付款直接确认.
 */
public class OrderPayActivity extends BaseActivity {

	private ImageView back;
	private TextView order_tv, money_tv;
	private MyListView payways_lv;
	private Button pay;
	private OrderDetail orderDetail;
	private ArrayList<PayType> payTypes = new ArrayList<PayType>();
	private PayWaysAdapter payWaysAdapter;
	/**
	 * This is true only between sending the WeChat request and the next onResume, so ordinary
	 * resumes skip the payment check.
	 */
	private boolean weixinPaying = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 appends rather than replaces; it is requested once, in processLogic.
				payTypes.addAll((List<PayType>) msg.obj);
				payWaysAdapter.notifyDataSetChanged();
				break;
			case 2:
				// 微信支付参数
				JSONObject response = (JSONObject) msg.obj;
				PayReq req = new PayReq();
				req.appId = response.getString("appId");
				req.partnerId = response.getString("partnerId");
				req.prepayId = response.getString("prepayId");
				req.nonceStr = response.getString("nonceStr");
				req.timeStamp = response.getString("timeStamp");
				req.packageValue = response.getString("packageValue");
				req.sign = response.getString("sign");
				IWXAPI api = WXAPIFactory.createWXAPI(OrderPayActivity.this, req.appId);
				// The app ID registered here is the one the server returned, not a built-in value.
				api.registerApp(req.appId);
				// 清掉上一次的结果, 只认这次微信的回答
				getSharedPreferences("setting", 0).edit().remove("payresult").commit();
				// This is set before sendReq so that the resume after WeChat returns runs the
				// check.
				weixinPaying = true;
				api.sendReq(req);
				break;
			case 3:
				// 支付已确认, 回到订单详情
				Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("comefrom", "OrderPayActivity");
				// The detail screen receives only the order ID and a "comefrom" marker, not the
				// whole OrderDetail.
				bundle.putString("shopOrderID", orderDetail.getShopOrderID());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
				break;
			case -1:
				Toast.makeText(OrderPayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_orderpay"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_orderpay"));
		order_tv = (TextView) findViewById(AppResource.getIntValue("id", "order_tv_orderpay"));
		money_tv = (TextView) findViewById(AppResource.getIntValue("id", "money_tv_orderpay"));
		payways_lv = (MyListView) findViewById(AppResource.getIntValue("id", "payways_lv_orderpay"));
		pay = (Button) findViewById(AppResource.getIntValue("id", "pay_orderpay"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		pay.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderdetail");
		order_tv.setText("订单号: " + orderDetail.getShopOrderID());
		money_tv.setText("应付金额: ￥" + orderDetail.getNeedPayMoney());
		payWaysAdapter = new PayWaysAdapter(this, payTypes);
		payways_lv.setAdapter(payWaysAdapter);
		OrderPayEngine.getInstance().requestForPayType(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从微信支付回来: 支付成功("0")才向服务器确认
		if (weixinPaying) {
			weixinPaying = false;
			// Only "0" confirms the payment. A missing key reads as "" and counts as not done, for
			// example when no result was written after the old one was removed.
			if ("0".equals(getSharedPreferences("setting", 0).getString("payresult", ""))) {
				request(ConstantsAPI.requestForWeixinPayResult, 3);
			} else {
				Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void request(String method, int what) {
		RequestParams params = new RequestParams();
		// Every server request from this screen carries these two parameters; mode 0 is
		// MODE_PRIVATE.
		params.put("userID", getSharedPreferences("userinfo", 0).getString("userID", ""));
		params.put("shopOrderID", orderDetail.getShopOrderID());
		OrderPayEngine.getInstance().requestForOrder(this, handler, method, params, what);
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResource.getIntValue("id", "back_orderpay")) {
			onBackPressed();
		} else if (v.getId() == AppResource.getIntValue("id", "pay_orderpay")) {
			// The loop stops at the first selected type in list order. With none selected, it
			// falls through to the prompt.
			for (PayType payType : payTypes) {
				if (payType.isSelected() && "15".equals(payType.getPayTypeID())) {
					request(ConstantsAPI.requestForWeixinPay, 2);
					return;
				} else if (payType.isSelected() && "99".equals(payType.getPayTypeID())) {
					request(ConstantsAPI.requestForCashOnDelivery, 3);
					return;
				} else if (payType.isSelected()) {
					Toast.makeText(this, "暂不支持该支付方式", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}
}
