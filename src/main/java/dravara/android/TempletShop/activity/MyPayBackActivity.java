/*
 * Shows the user's rebate records in a pull-to-refresh list with a total amount, fetching them
 * page by page from the signed common API. processLogic builds the list, adapter and backing
 * ArrayList, issues the first request, and registers pull-down (reload page 1 and replace) and
 * pull-up (fetch next page and append) handlers. Both handlers go through requestForMyRebate. The
 * shared fields pageNo, pageSize and isadd decide which page is asked for and whether the reply
 * replaces or extends myPayBackList. On an error status, bad JSON or a failed request the list
 * shows a network-error view whose reload button repeats the last request.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import dravara.android.TempletShop.adapter.MyPayBackAdapter;
import dravara.android.TempletShop.bean.MyPayBack;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的返款
 * 
 * */
public class MyPayBackActivity extends BaseActivity {
    
	private ImageView back;//返回键
	PullToRefreshListView myPayBack_listview;//自适应列表
	private Button reload;
	//显示总额的TextView
	private TextView total_payback;
	//显示暂无记录的TextView
		private TextView tv;
	//显示总额明细的线性布局	
	private LinearLayout content_total;
	
	/**
	 * Inflated without a parent and handed to the list as its empty view when the combined list
	 * holds no records.
	 */
	private View emptyView;//暂无数据
	/**
	 * Set as the list's empty view on each error path; it holds the reload button wired there.
	 */
	private View networkEmptyView;//网络异常
	private ListView mListView;//自适应列表
	
	/**
	 * Next page to request, starting at 1; pull-down resets it and each non-empty reply increments
	 * it, so pull-up asks for the page after the last one loaded.
	 */
	private int pageNo = 1;// 起始页标记
	/**
	 * Set back to 16 by both refresh handlers, so every request asks for 16 rows.
	 */
	private int pageSize = 16;// 每页显示条目数标记
	
	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter notified, so
	 * replacing the object would detach it from the adapter.
	 */
	private ArrayList<MyPayBack> myPayBackList;//获得数据的列表
	private MyPayBackAdapter myPayBackAdapter;
	/**
	 * False makes the next reply replace the list, true appends it; the last value is kept, so
	 * reload repeats the last mode.
	 */
	private boolean isadd = false;
  	

	@Override
	protected void loadViewLayout() {
		
		 setContentView(AppResource.getIntValue("layout", "activity_mypayback"));
		 emptyView = View.inflate(this,AppResource.getIntValue("layout", "activity_content_empty"), null);
		 networkEmptyView = View.inflate(this,AppResource.getIntValue("layout", "activity_networkempty"), null);
		

	}

	@Override
	protected void findViewById() {

		total_payback = (TextView) findViewById(AppResource.getIntValue("id", "total_payback"));
		content_total = (LinearLayout) findViewById(AppResource.getIntValue("id", "content_total"));
		
		myPayBack_listview = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_mypayback"));
		
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
	}

	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);
		
		
	}

		@Override
	protected void processLogic() {
		
		initPulltoRefreshListView();
		// The inner ListView is needed for the selector, which the pull-to-refresh wrapper does
		// not set itself.
		mListView = myPayBack_listview.getRefreshableView();
		//自定义一个item被选择时的背景
		mListView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
		myPayBackList = new ArrayList<MyPayBack>();
		myPayBackAdapter = new MyPayBackAdapter(this, myPayBackList);
		myPayBack_listview.setAdapter(myPayBackAdapter);
		
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		final String userID = sp.getString("userID", "");
		 
		// The first load asks for page 1 with isadd false, replacing the empty list.
		requestForMyRebate(userID,pageNo,pageSize,isadd);
		
		myPayBack_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() 
		{

			// 下拉刷新，第一页数据
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
					// A pull-down always restarts from page 1 and discards the loaded rows.
					pageNo = 1;// 起始为第一页数据
					pageSize = 16;//每页16条数据
					isadd = false;
					
					
		    		requestForMyRebate(userID,pageNo,pageSize,isadd);
			}

			// 上啦刷新，拼接数据
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				
				// pageNo is left as is. Example: after the first 16 rows arrive pageNo is 2, so a
				// pull-up requests page 2 and appends it.
				pageSize = 16;
				isadd = true;

					requestForMyRebate(userID,pageNo,pageSize,isadd);
				
			}
		});
		
	}

	@Override
	protected void showTargetPage() {

		
		
	}

	

	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		if (viewId == AppResource.getIntValue("id", "back"))
		{
			finish();
					overridePendingTransition(
							AppResource.getIntValue("anim", "push_right_in"),
							AppResource.getIntValue("anim", "push_right_out"));
		}
		else if (viewId == AppResource.getIntValue("id", "reload"))
		{
			// The error view is removed before retrying with the same page, size and mode that
			// failed.
			myPayBack_listview.removeView(networkEmptyView);
			
			SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			final String userID = sp.getString("userID", "");
				// The retry uses the current pageNo, pageSize and isadd, so it repeats the last
				// request.
				requestForMyRebate(userID,pageNo,pageSize,isadd);
		}
	
		
	}
	
	//初始化下拉刷新列表的提示文字
		private void initPulltoRefreshListView() {
			
	       // The proxy for (true, false) sets the header labels shown while pulling down; (false,
	       // true) below sets the footer labels for pulling up.
	       ILoadingLayout startLabels = myPayBack_listview
	       .getLoadingLayoutProxy(true, false);
           startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
           startLabels.setRefreshingLabel("正在刷新...");// 刷新时
           startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

           ILoadingLayout endLabels = myPayBack_listview
           .getLoadingLayoutProxy(false, true);
           endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
           endLabels.setRefreshingLabel("正在加载...");// 加载时
           endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
			
		}
	
	/**
	 * Returns true at the first connected Wi-Fi or mobile network; a null manager, a null list or
	 * no such network gives false.
	 */
	public static boolean checkNetworkAvailable(Context context) {

		boolean isAvailable = false;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// 判断是否处于连接中
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							// wifi
							return true;
						}
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							// mobile 3G Data Network
							return true;
						}
					}
				}
			}
		}
		return isAvailable;
	}
	
	
	//请求我的返利列表
	private void requestForMyRebate(String userID,int pageIndex,int pageSize,final boolean isadd)
	{
		// A loading dialog covers each request, including refreshes triggered by pulling.
		loadingdialog = PromptManager.showLoadDataDialog(this,"数据加载中...");
		loadingdialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		
		String timestamp  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp",timestamp);
		
		// The same signing scheme as the other API calls: key names and values for appKey, method
		// and timestamp, then the private key; userID, pageIndex and pageSize travel unsigned.
		String orgin = "appKey"+Constants.appKey+"method"+ConstantsAPI.requestForMyRebateList
				+"timestamp"+timestamp+Constants.privateKey;
		
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign",sign);
		
		params.put("method",ConstantsAPI.requestForMyRebateList);
		params.put("userID", userID);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// Non-200 HTTP statuses reach no branch here.
				if (statusCode == 200) 
				{
					loadingdialog.dismiss();
					Log.e("MyPayBackActivity", "返回值为" + new String(responseBody));
					String backJson = new String(responseBody);
					
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						
						String result = jsonObject.getString("status");
						if ("200".equals(result)) 
						{
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							
							JSONArray dataArray = jsonObject1.getJSONArray("datas");
							// fastjson maps each element of "datas" onto a MyPayBack.
							List<MyPayBack> payBacks = JSON.parseArray(dataArray.toString(),MyPayBack.class);
							
							// A refresh or first load replaces the rows, while a pull-up appends
							// to them.
							if (!isadd) 
							{
								myPayBackList.clear();// 如果不为连续加载，就清除前面的数据源，重新注入
							}
							
							myPayBackList.addAll(payBacks);

							// The check is on the combined list, so an empty pull-up page after
							// earlier rows keeps the rows visible instead of the empty view.
							if (myPayBackList.size() == 0) {// 拼接下来，源列表数是空的，显示为那一块为空内容

								myPayBack_listview.setEmptyView(emptyView);
								// The empty-state text is written after the empty view has been
								// set on the list.
								tv = (TextView) findViewById(AppResource.getIntValue("id", "tv"));
								tv.setText("暂无记录");
							} else {// 服务器返回数据源，而且不为空时
								// pageNo moves on only when this reply carried rows; an empty
								// pull-up page leaves it, so the next pull-up asks for the same
								// page again.
								if (!payBacks.isEmpty()) {
									pageNo++;
								}
								myPayBack_listview.removeView(emptyView);
								myPayBack_listview.removeView(networkEmptyView);
							}
							// Called on every path so the header or footer stops its refreshing
							// state.
							myPayBack_listview.onRefreshComplete();
							myPayBackAdapter.notifyDataSetChanged();
							
							// A missing "sum" throws JSONException and goes to the error view even
							// though the rows were already updated; an empty string shows a zero
							// total.
							String sum = jsonObject1.getString("sum");
							if("".equals(sum))
							{
								total_payback.setText("￥ 0.00");
							}
							else
							{
								total_payback.setText("￥ "+(jsonObject1.getString("sum")));
							}
							
						} 
						else
						{
							Toast.makeText(MyPayBackActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							myPayBack_listview.setEmptyView(networkEmptyView);
							// The reload button lives inside the network-error view, so it is
							// looked up and wired after that view is set, on each error path.
							reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
							reload.setOnClickListener(MyPayBackActivity.this);
							
							myPayBack_listview.onRefreshComplete();
						}

					} catch (JSONException e) {
						// Bad JSON is treated like a failed request: the error view with reload is
						// shown and the refresh state is cleared.
						e.printStackTrace();
						myPayBack_listview.setEmptyView(networkEmptyView);
						reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
						reload.setOnClickListener(MyPayBackActivity.this);
						myPayBack_listview.onRefreshComplete();
					}
					
				}
				
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable e) {
				e.printStackTrace();
				Toast.makeText(MyPayBackActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
				// The dialog is dismissed here because the request never reached the success
				// handler.
				loadingdialog.dismiss();
				myPayBack_listview.setEmptyView(networkEmptyView);
				reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
				reload.setOnClickListener(MyPayBackActivity.this);
				myPayBack_listview.onRefreshComplete();
			}
			

		});
		
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// After the default back handling, finish and the transition give the same right-slide
		// exit as the back button.
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	
	
	
	

}
