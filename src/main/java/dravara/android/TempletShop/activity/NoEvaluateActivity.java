package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.NoEvaluateListAdapter;
import dravara.android.TempletShop.bean.NoEvaluateStock;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoEvaluateActivity extends BaseActivity {
	PullToRefreshListView noEvaluateListView;
	public static ArrayList<NoEvaluateStock> nesList = new ArrayList<NoEvaluateStock>();
	public static NoEvaluateListAdapter noEvaluateListAdapter;

	ImageView backarrow;
	TextView titletext;
	ImageView cart;
	private int pageIndex = 1;
	private int pageSize = 10;
	private View emptyView;
	private View networkEmptyView;
	private String title;
	private Button reload;
	private TextView tv;

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		if (sp.getBoolean("evaluateListhasnew", true)) {
			nesList.clear();
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			titletext.setText(title);
			noEvaluateListAdapter = new NoEvaluateListAdapter(
					NoEvaluateActivity.this, nesList,
					NoEvaluateActivity.this);
			noEvaluateListView.setAdapter(noEvaluateListAdapter);
			noEvaluateListView.setMode(Mode.BOTH);
			init();
			noEvaluateListView
					.setOnRefreshListener(new OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									NoEvaluateActivity.this,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// 更新最后刷新时间
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							if (noEvaluateListView.getCurrentMode() == Mode.PULL_FROM_START) {
								pageIndex = 1;
								requestForNoEvaluateStocks(false, pageIndex);
							} else if (noEvaluateListView.getCurrentMode() == Mode.PULL_FROM_END) {
								requestForNoEvaluateStocks(true, pageIndex);
							}
						}
					});
			pageIndex = 1;
			requestForNoEvaluateStocks(false, pageIndex);
		}

	}

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout",
				"activity_noevaluate"));
		emptyView = View.inflate(this,
				AppResource.getIntValue("layout", "activity_orderempty"), null);
		networkEmptyView = View
				.inflate(this, AppResource.getIntValue("layout",
						"activity_networkempty"), null);
	}

	@Override
	protected void findViewById() {
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id",
				"backarrow_titlebar_noevaluate"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id",
				"titletext_titlebar_noevaluate"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id",
				"cart__titlebar_noevaluate"));
		noEvaluateListView = (PullToRefreshListView) findViewById(AppResource
				.getIntValue("id", "noevaluate_lv"));
	}

	@Override
	protected void setListener() {
		backarrow.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		cart.setVisibility(View.INVISIBLE);
		// 当来到此页面时，将标记设置为true
		SharedPreferences sp = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("evaluateListhasnew", true).commit();

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id",
				"backarrow_titlebar_noevaluate")) {
			SharedPreferences sp = getSharedPreferences("appinfo",
					Context.MODE_PRIVATE);
			sp.edit().putInt("waitsayorder_number", nesList.size()).commit();
			finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload")) {
			requestForNoEvaluateStocks(false, pageIndex);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences sp = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		sp.edit().putInt("waitsayorder_number", nesList.size()).commit();
	}

	private void init() {
		// 下拉刷新文本
		ILoadingLayout startLabels = noEvaluateListView.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		// 上拉加载文本
		ILoadingLayout endLabels = noEvaluateListView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	private void requestForNoEvaluateStocks(final boolean isadd, int pageNo) {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取待评价商品列表中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForProductCommentList + "timestamp"
				+ timestamp + Constants.privateKey;
		SharedPreferences sp = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);

		String sign = MD5.getMessageDigest(orgin.getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForProductCommentList);
		params.put("userID", sp.getString("userID", ""));
		params.put("pageIndex", "" + pageNo);
		params.put("pageSize", "" + pageSize);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					String backJson = new String(body);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							if (!isadd) {
								nesList.clear();
							}
							JSONObject jsonObject2 = (JSONObject) jsonObject
									.get("response");
							JSONArray data = jsonObject2.getJSONArray("datas");
							List<NoEvaluateStock> nesList2 = JSON.parseArray(
									data.toString(), NoEvaluateStock.class);
							nesList.addAll(nesList2);
							noEvaluateListAdapter.notifyDataSetChanged();
							noEvaluateListView.onRefreshComplete();
							if (nesList.isEmpty()) {
								noEvaluateListView.setEmptyView(emptyView);
								tv = (TextView) findViewById(AppResource
										.getIntValue("id", "tv"));
								noEvaluateListView.setMode(Mode.DISABLED);
								titletext.setText(title);
								tv.setText("您没有" + title);
								SharedPreferences sp = getSharedPreferences(
										"appinfo", Context.MODE_PRIVATE);
								sp.edit().putBoolean("evaluateListhasnew", false)
										.commit();
							} else {
								pageIndex++;
								noEvaluateListView.removeView(emptyView);
								noEvaluateListView.removeView(networkEmptyView);
								SharedPreferences sp = getSharedPreferences(
										"appinfo", Context.MODE_PRIVATE);
								sp.edit().putBoolean("orderempty", true)
										.commit();
								noEvaluateListView.setMode(Mode.BOTH);
								sp.edit().putBoolean("evaluateListhasnew", false)
										.commit();
							}
							loadingdialog.dismiss();
						} else {
							loadingdialog.dismiss();
							noEvaluateListView.onRefreshComplete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						noEvaluateListView.onRefreshComplete();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				noEvaluateListView.setEmptyView(networkEmptyView);
				reload = (Button) findViewById(AppResource.getIntValue("id",
						"reload"));
				reload.setOnClickListener(NoEvaluateActivity.this);
				loadingdialog.dismiss();
				noEvaluateListView.onRefreshComplete();
			}
		});
	}
}
