/*
 * Lists the user's orders, filtered by the kind named in the "title" extra. processLogic wires the
 * adapter and the empty view, then sets "hasnew" in the "appinfo" preferences to true. onResume
 * runs after it, sees the flag, clears it and posts a signed request, so the list loads on arrival
 * and again on any return while the flag is true. The response's datas array replaces orders, and
 * an empty result shows a message built from the title.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.OrderAdapter;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单: the user's orders of the kind the "title" extra names (全部订单, 待支付订单, 待收货订单).
 * A tap opens the order's detail; the list loads again when the detail reports a change ("hasnew").
 */
public class OrderActivity extends BaseActivity {
	private ImageView back;
	private TextView title;
	private ListView orderListView;
	private String titleText;
	private ArrayList<UserOrder> orders = new ArrayList<UserOrder>();
	private OrderAdapter orderAdapter;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_order"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
		orderListView = (ListView) findViewById(AppResource.getIntValue("id", "order_lv"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// reload, loadingdialog and the show methods come from BaseActivity. A click on reload
		// reaches onClick and repeats the request.
		reload.setOnClickListener(this);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// The whole UserOrder travels as a Serializable extra under "userorder".
				bundle.putSerializable("userorder", orders.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	@Override
	protected void processLogic() {
		titleText = getIntent().getStringExtra("title");
		title.setText(titleText);
		orderAdapter = new OrderAdapter(this, orders);
		orderListView.setAdapter(orderAdapter);
		setEmptyView((ViewGroup) findViewById(AppResource.getIntValue("id", "content_order")), orderListView);
		// 当来到此页面时，将标记设置为true，onResume里加载
		getSharedPreferences("appinfo", MODE_PRIVATE).edit().putBoolean("hasnew", true).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 订单详情里订单有改变时重新加载
		SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
		// The default is true, so a missing flag also triggers a load.
		if (sp.getBoolean("hasnew", true)) {
			// The flag is cleared before requesting, so a later resume with the flag still false
			// does not reload.
			sp.edit().putBoolean("hasnew", false).commit();
			requestForOrderList();
		}
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload")) {
			requestForOrderList();
		}
	}

	/**
	 * 获取订单列表
	 */
	private void requestForOrderList() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取订单列表中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The same formatted local time is both sent and signed, so the two cannot differ.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The names and values are concatenated in a fixed order with no separators, followed by
		// the private key. MD5.getMessageDigest turns the result into the sign, which is then
		// upper-cased.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForOrderList
				+ "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", ConstantsAPI.requestForOrderList);
		params.put("userID", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""));
		// 订单类型：0 全部，1 待支付，2 待收货
		String orderType = "0";
		if ("待支付订单".equals(titleText)) {
			orderType = "1";
		} else if ("待收货订单".equals(titleText)) {
			orderType = "2";
		}
		params.put("orderType", orderType);
		client.post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// status is compared as the string "200". Any other status shows a toast and
					// keeps the old list.
					if ("200".equals(jsonObject.getString("status"))) {
						orders.clear();
						// org.json reads the envelope and fastjson maps datas to UserOrder
						// objects. A missing key throws JSONException, which is only printed,
						// leaving the dialog dismissed and the list unchanged.
						orders.addAll(JSON.parseArray(jsonObject.getJSONObject("response")
								.getJSONArray("datas").toString(), UserOrder.class));
						orderAdapter.notifyDataSetChanged();
						if (orders.isEmpty()) {
							showEmpty(orderListView, "您没有" + titleText);
						} else {
							showData(orderListView);
						}
					} else {
						Toast.makeText(OrderActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				// On a transport failure, the no-network view replaces the list.
				showNoNet(orderListView);
			}
		});
	}
}
