/*
 * Serves both a refund and a return form, chosen by the returnWhat extra. 退货 shows one order
 * product with price, quantity and total; any other value hides the product row and shows the
 * order's amount due. Submitting posts a signed request with the order, product, quantity and
 * typed note. On success it sets the hasnew preference for the order list and reopens
 * OrderDetailActivity with FLAG_ACTIVITY_CLEAR_TOP before finishing.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款 / 申请退货 ("returnWhat"): shows the order, for a return also the chosen product, takes a
 * reason and submits the request; the order's detail then opens again showing its new state.
 */
public class ReturnActivity extends BaseActivity {
	private ImageView back, productpic;
	private TextView title, ordernumber, productname, productprice, productnumber, money;
	private LinearLayout productLayout;
	private EditText note;
	private Button commit;
	/**
	 * Kept after processLogic because requestForApply later reads orderProductID, number and
	 * comefrom from it.
	 */
	private Bundle bundle;
	private OrderDetail orderDetail;
	private String returnWhat;
	/**
	 * Two fixed decimals without grouping, e.g. 1234.5 prints as 1234.50.
	 */
	DecimalFormat to = new DecimalFormat("###0.00");

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_return"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
		ordernumber = (TextView) findViewById(AppResource.getIntValue("id", "ordernumber_return"));
		productLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "product_return"));
		productpic = (ImageView) findViewById(AppResource.getIntValue("id", "productpic_return"));
		productname = (TextView) findViewById(AppResource.getIntValue("id", "productname_return"));
		productprice = (TextView) findViewById(AppResource.getIntValue("id", "productprice_return"));
		productnumber = (TextView) findViewById(AppResource.getIntValue("id", "productnumber_return"));
		money = (TextView) findViewById(AppResource.getIntValue("id", "money_return"));
		note = (EditText) findViewById(AppResource.getIntValue("id", "note_return"));
		commit = (Button) findViewById(AppResource.getIntValue("id", "commit_return"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// This screen must be started with extras holding orderdetail and returnWhat; the title
		// then reads, e.g., 申请退款.
		bundle = getIntent().getExtras();
		orderDetail = (OrderDetail) bundle.getSerializable("orderdetail");
		returnWhat = bundle.getString("returnWhat");
		title.setText("申请" + returnWhat);
		ordernumber.setText(orderDetail.getShopOrderID());
		// Only the exact text 退货 selects the return layout; anything else, null included, is
		// treated as a refund.
		if ("退货".equals(returnWhat)) {
			// Price and number arrive as strings; productPrice 12.5 with number 3 shows 单价：￥12.50
			// and a total of ￥37.50.
			double price = Double.valueOf(bundle.getString("productPrice"));
			productname.setText(bundle.getString("productName"));
			productprice.setText("单价：￥" + to.format(price));
			productnumber.setText("共" + bundle.getString("number") + "件");
			money.setText("￥" + to.format(price * Integer.valueOf(bundle.getString("number"))));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
					.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
					.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(bundle.getString("imageIcon"), productpic, options);
		} else {
			productLayout.setVisibility(View.GONE);
			// For a refund the amount shown is the order's needPayMoney.
			money.setText("￥" + to.format(Double.valueOf(orderDetail.getNeedPayMoney())));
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
		} else if (viewID == AppResource.getIntValue("id", "commit_return")) {
			requestForApply();
		}
	}

	/**
	 * 提交退款或退货申请
	 */
	private void requestForApply() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "申请提交中...");
		loadingdialog.show();
		// The method name is part of the signature, so it is chosen before the sign is built.
		String method = "退货".equals(returnWhat) ? ConstantsAPI.requestForApplyReturnGoods : ConstantsAPI.requestForApplyRefund;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The same timestamp string goes into both the parameter and the signature; formatting the
		// time twice could make them differ.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// Signature input is the names and values of appKey, method and timestamp, followed by the
		// private key; its MD5 is sent in upper case.
		String orgin = "appKey" + Constants.appKey + "method" + method + "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", method);
		params.put("userID", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""));
		params.put("shopOrderID", orderDetail.getShopOrderID());
		// Both come straight from the starting extras, not from orderDetail.
		params.put("orderProductID", bundle.getString("orderProductID"));
		params.put("number", bundle.getString("number"));
		params.put("note", note.getText().toString());
		client.post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Dismissed before parsing, so a body that is not JSON only logs the exception and
				// leaves no dialog up.
				loadingdialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// Only status 200 counts as success; otherwise the server's message, or
					// 提交申请失败, is shown and the form stays open.
					if ("200".equals(jsonObject.getString("status"))) {
						Toast.makeText(ReturnActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
						//告知我的订单里面订单有改变
						getSharedPreferences("appinfo", MODE_PRIVATE).edit().putBoolean("hasnew", true).commit();
						// 重新打开订单详情，显示退款、退货状态
						UserOrder userOrder = new UserOrder();
						// The UserOrder carries only the order ID and is passed along with
						// shopOrderID and the original comefrom.
						userOrder.setShopOrderID(orderDetail.getShopOrderID());
						Bundle mBundle = new Bundle();
						mBundle.putString("comefrom", bundle.getString("comefrom"));
						mBundle.putString("shopOrderID", orderDetail.getShopOrderID());
						mBundle.putSerializable("userorder", userOrder);
						Intent intent = new Intent(ReturnActivity.this, OrderDetailActivity.class);
						// If an OrderDetailActivity is already in the task, CLEAR_TOP closes
						// everything above it, so the detail is replaced rather than a second one
						// being stacked.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtras(mBundle);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(ReturnActivity.this, jsonObject.optString("message", "提交申请失败"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On network failure the form keeps its contents so the user can submit again.
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(ReturnActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
