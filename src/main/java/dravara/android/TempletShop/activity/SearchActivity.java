/*
 * Sends the trimmed keyword from the text box as a signed search request and shows the returned
 * products in a grid. A tap opens StockDetailActivity with that product's ID. Each successful
 * search replaces the grid's contents and sets tv to 没有找到相关商品.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import dravara.android.TempletShop.adapter.SearchKeywordsAdapter;
import dravara.android.TempletShop.bean.SearchKeyWords;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索: the products whose names hold the keyword; a tap opens the product.
 */
public class SearchActivity extends BaseActivity {

	private EditText keyword;
	private GridView result;
	/**
	 * Replaced in place by each successful search; item taps index into it by grid position.
	 */
	private ArrayList<SearchKeyWords> datalist = new ArrayList<SearchKeyWords>();
	private SearchKeywordsAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_search"));
	}

	@Override
	protected void findViewById() {
		keyword = (EditText) findViewById(AppResource.getIntValue("id", "keyword_search"));
		result = (GridView) findViewById(AppResource.getIntValue("id", "result_search"));
	}

	@Override
	protected void setListener() {
		findViewById(AppResource.getIntValue("id", "back_search")).setOnClickListener(this);
		findViewById(AppResource.getIntValue("id", "sure_search")).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Each result uses the item_stockseriesgridview layout.
		adapter = new SearchKeywordsAdapter(this, datalist, AppResource.getIntValue("layout", "item_stockseriesgridview"));
		result.setAdapter(adapter);
		setEmptyView((ViewGroup) findViewById(AppResource.getIntValue("id", "result_layout_search")), result);
		// Blanked here and set to the no-result text only after a search succeeds, so it stays
		// empty before the first search.
		tv.setText("");
		result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Only the product ID is passed on to the detail screen.
				bundle.putString("productID", datalist.get(position).getProductID());
				Intent intent = new Intent(SearchActivity.this, StockDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			}
		});
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResource.getIntValue("id", "back_search")) {
			onBackPressed();
		} else if (v.getId() == AppResource.getIntValue("id", "sure_search")) {
			// The keyword is trimmed; an empty box still sends a search with an empty keyword.
			requestForSearch(keyword.getText().toString().trim());
		}
	}

	private void requestForSearch(String word) {
		loadingdialog = PromptManager.showLoadDataDialog(this, "搜索中...");
		loadingdialog.show();
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// Same signature scheme as the other requests: names and values of appKey, method and
		// timestamp, then the private key, MD5 in upper case.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForSearch + "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", ConstantsAPI.requestForSearch);
		params.put("keyword", word);
		new AsyncHttpClient().post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if ("200".equals(jsonObject.getString("status"))) {
						// Old results are dropped only when a status 200 reply arrives; other
						// replies keep them.
						datalist.clear();
						datalist.addAll(JSON.parseArray(jsonObject.getJSONObject("response").getJSONArray("datas").toString(), SearchKeyWords.class));
						// Set on every success, even when results were found.
						tv.setText("没有找到相关商品");
						adapter.notifyDataSetChanged();
					} else {
						// A non-200 reply toasts and leaves the previous results in the grid.
						Toast.makeText(SearchActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON is only logged; the dialog was already dismissed
					// above.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loadingdialog.dismiss();
				// Failure only toasts, and the grid keeps what it had.
				Toast.makeText(SearchActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
