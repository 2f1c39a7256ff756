/*
 * Loads the user's return requests into a list and reloads on resume only while the delivery flag
 * in the appinfo preferences is true. processLogic sets that flag, so the first onResume after
 * creation always loads. onResume clears the flag before requesting. A tap hands the tapped entry
 * to ReturnGoodsDetailActivity, and the inherited reload view fetches again on demand.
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
import dravara.android.TempletShop.adapter.ReturnGoodsAdapter;
import dravara.android.TempletShop.bean.ReturnGoodsList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货记录: the user's return requests. A tap opens the request's detail; the list loads again when
 * the detail has posted the return's tracking number ("delivery").
 */
public class ReturnGoodsActivity extends BaseActivity {
	private ImageView back;
	private TextView title;
	private ListView returnGoodsListView;
	/**
	 * Cleared and refilled in place by each successful request, after which the adapter is
	 * notified.
	 */
	private ArrayList<ReturnGoodsList> returnGoods = new ArrayList<ReturnGoodsList>();
	private ReturnGoodsAdapter returnGoodsAdapter;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_returngoods"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
		returnGoodsListView = (ListView) findViewById(AppResource.getIntValue("id", "returngoods_lv"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// reload is inherited; clicking it repeats the request regardless of the delivery flag.
		reload.setOnClickListener(this);
		returnGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ReturnGoodsActivity.this, ReturnGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes returnGoods directly, which holds as long as the list has no
				// header views.
				bundle.putSerializable("returngoods", returnGoods.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	@Override
	protected void processLogic() {
		title.setText("退货记录");
		returnGoodsAdapter = new ReturnGoodsAdapter(this, returnGoods);
		returnGoodsListView.setAdapter(returnGoodsAdapter);
		setEmptyView((ViewGroup) findViewById(AppResource.getIntValue("id", "content_returngoods")), returnGoodsListView);
		// 当来到此页面时，将标记设置为true，onResume里加载
		getSharedPreferences("appinfo", MODE_PRIVATE).edit().putBoolean("delivery", true).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 退货详情里提交了物流信息时重新加载
		SharedPreferences sp = getSharedPreferences("appinfo", MODE_PRIVATE);
		// The default is true as well, so a missing key also loads; clearing the flag before the
		// request keeps a later resume from loading again.
		if (sp.getBoolean("delivery", true)) {
			sp.edit().putBoolean("delivery", false).commit();
			requestForReturnGoodsList();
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
			requestForReturnGoodsList();
		}
	}

	/**
	 * 获取退货列表
	 */
	private void requestForReturnGoodsList() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取退货列表中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Signed like the other calls: names and values of appKey, method and timestamp, then the
		// private key, MD5 in upper case.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForReturnGoodsList
				+ "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", ConstantsAPI.requestForReturnGoodsList);
		params.put("userID", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""));
		client.post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if ("200".equals(jsonObject.getString("status"))) {
						// The rows are replaced only on a status 200 reply; a failed or non-200
						// reply keeps the old ones.
						returnGoods.clear();
						returnGoods.addAll(JSON.parseArray(jsonObject.getJSONObject("response")
								.getJSONArray("datas").toString(), ReturnGoodsList.class));
						returnGoodsAdapter.notifyDataSetChanged();
						// An empty result shows 您没有退货记录 in place of the list.
						if (returnGoods.isEmpty()) {
							showEmpty(returnGoodsListView, "您没有退货记录");
						} else {
							showData(returnGoodsListView);
						}
					} else {
						// A non-200 status only toasts; the list and its visible state stay as
						// they were.
						Toast.makeText(ReturnGoodsActivity.this, "获取退货列表失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				// A network failure switches to the no-network view without touching the loaded
				// rows.
				showNoNet(returnGoodsListView);
			}
		});
	}
}
