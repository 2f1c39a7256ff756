/*
 * Shows a paged product listing for one product type, fetched from a signed HTTP endpoint, in
 * either a grid or a list that both read the same datalist. processLogic builds both views, reads
 * the type and title from the launching Intent and asks for page 1; initStockSeriesInfo posts the
 * request and, on the response, either replaces or appends to datalist and refreshes whichever
 * view layoutstate names. Sorting (popup menu or price toggle), the tag filter popup, pull-down
 * and pull-up all feed the shared fields pageNo, currentSortBy and tag back into
 * initStockSeriesInfo. A cart badge is drawn from SharedPreferences at start and again on every
 * resume.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.StockSeriesGridViewAdapter;
import dravara.android.TempletShop.adapter.StockSeriesListViewAdapter;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.FilterPopupWindow;
import dravara.android.TempletShop.widget.MyPopupWindow;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockSeriesActivity extends BaseActivity {

	/**
	 * Container shown when a load fails; each new request hides it again.
	 */
	LinearLayout reload_ll;
	private Button reload;
	public ImageView backarrow;
	public BadgeView badgeView;
	TextView titletext;
	LinearLayout sortByAllLayout;
	LinearLayout sortByPriceLayout;
	LinearLayout filterLayout;
	ImageView cart;
	RelativeLayout cartlayout;
	ImageView grayline;
	/**
	 * Sort popup; it is built in processLogic and reused by showSlipMenu, so the rows recoloured
	 * later are those of this popup's view.
	 */
	MyPopupWindow sortBy;

	TextView sortByAll;
	ImageView sortByAllImg;
	TextView sortByPrice;
	ImageView sortByPriceImg;
	TextView filter;
	ImageView filterImg;
	ImageView changelayout;
	ImageView changelayout2;
	PullToRefreshGridView pullToRefreshGridView;
	PullToRefreshListView pullToRefreshListView;

	/**
	 * Kept so initFilterBar can reach the sort popup's list rows and reset their colours.
	 */
	View popupWindowView;

	FilterPopupWindow filterPopupWindow;

	/**
	 * Labels of the sort popup, in the same order as sortBys; position i in the popup selects
	 * sortBys[i].
	 */
	String[] items = { "综合排序", "销量排序", "新品排序" };
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		// Layout and view ids are looked up by name through AppResource rather than as R
		// constants, so a typo in a name only shows up at run time.
		setContentView(AppResource.getIntValue("layout", "activity_stockseries"));
	}

	@Override
	protected void findViewById() {
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id", "titletext_titlebar_stockseries"));
		sortByAllLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbyalllayout"));
		sortByPriceLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "sortbypricelayout"));
		filterLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "filterlayout"));
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id", "backarrow_titlebar_stockseries"));
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(AppResource.getIntValue("id", "pull_refresh_grid_stockseries"));
		sortByAll = (TextView) findViewById(AppResource.getIntValue("id", "sortbyall"));
		sortByAllImg = (ImageView) findViewById(AppResource.getIntValue("id", "sortbyallimg"));
		sortByPrice = (TextView) findViewById(AppResource.getIntValue("id", "sortbyprice"));
		sortByPriceImg = (ImageView) findViewById(AppResource.getIntValue("id", "sortbypriceimg"));
		filter = (TextView) findViewById(AppResource.getIntValue("id", "filter"));
		filterImg = (ImageView) findViewById(AppResource.getIntValue("id", "filterimg"));
		grayline = (ImageView) findViewById(AppResource.getIntValue("id", "grayline_titlebar_stockseries"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_titlebar_stockseries"));
		cartlayout = (RelativeLayout) findViewById(AppResource.getIntValue("id", "cartlayout_titlebar_stockseries"));
		changelayout = (ImageView) findViewById(AppResource.getIntValue("id", "changelayout"));
		changelayout2 = (ImageView) findViewById(AppResource.getIntValue("id", "changelayout2"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "pull_refresh_list_stockseries"));
		
		// Cart count cached from the "appinfo" preferences; processLogic uses it for the first
		// badge, and onResume rereads the preference instead of this field.
		cart_number = getSharedPreferences("appinfo", MODE_PRIVATE).getInt("cart_number", 0);
		// The badge is attached to cartlayout, so cartlayout must already be bound above this
		// line.
		badgeView = new BadgeView(StockSeriesActivity.this, cartlayout);
	}

	@Override
	protected void setListener() {
		// Every listener is this activity; onClick tells the views apart by comparing ids.
		reload.setOnClickListener(this);
		sortByAllLayout.setOnClickListener(this);
		sortByPriceLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		cart.setOnClickListener(this);
		backarrow.setOnClickListener(this);
		changelayout.setOnClickListener(this);
		changelayout2.setOnClickListener(this);
	}
	
	/**
	 * Product type id read from the launching Intent; it goes out as siteProductTypeID on every
	 * request.
	 */
	String stockType;

	private void initPulltoRefreshListView() {
		// The two proxies set the labels separately for the top (pull-down refresh) and bottom
		// (pull-up load more) loading indicators.
		ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	private void initPulltoRefreshGridView() {
		// Same labels as the list, so both layouts read alike when the user switches between them.
		ILoadingLayout startLabels = pullToRefreshGridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = pullToRefreshGridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

	/**
	 * Single backing list shared by both adapters; it is mutated only on the main thread inside
	 * the HTTP callbacks, and switching layout only needs a notify, never a copy.
	 */
	ArrayList<SeriesStock> datalist = new ArrayList<SeriesStock>();
	private StockSeriesGridViewAdapter stockseriesAdapter;
	private StockSeriesListViewAdapter stockSeriesListViewAdapter;

	private GridView mGridView;
	private ListView mListView;

	/**
	 * Filter tag id; the empty string means "no filter" and keeps tagID out of the request.
	 */
	private String tag = "";

	@Override
	protected void processLogic() {
		// The grid is the starting layout, so the list starts hidden; layoutstate is set to match
		// just below.
		pullToRefreshListView.setVisibility(View.GONE);
		pullToRefreshGridView.setVisibility(View.VISIBLE);
		initPulltoRefreshListView();
		initPulltoRefreshGridView();
		
		//默认使用网格布局
		layoutstate = "grid";
		
		// Both adapters receive the same datalist instance, which is what lets one response serve
		// either layout.
		stockSeriesListViewAdapter = new StockSeriesListViewAdapter(StockSeriesActivity.this, datalist, AppResource.getIntValue("layout", "item_stockserieslistview"));
		stockseriesAdapter = new StockSeriesGridViewAdapter(StockSeriesActivity.this, datalist);

		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable", "categorygridview_item_selector")));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's item positions are taken as one ahead of datalist (the grid handler
				// uses position as is), so the first product is reached at position 1 here.
				SeriesStock seriesStock = datalist.get(position - 1);
				String productID = seriesStock.getProductID();
				Bundle bundle = new Bundle();
				bundle.putString("productID", productID);
				// Both layouts open the detail screen the same way, passing only the product id
				// under "productID".
				Intent intent = new Intent(StockSeriesActivity.this, StockDetailActivity.class);
				intent.putExtras(bundle);
				StockSeriesActivity.this.startActivity(intent);
				StockSeriesActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			}
		});
		mListView.setAdapter(stockSeriesListViewAdapter);

		mGridView = pullToRefreshGridView.getRefreshableView();
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SeriesStock seriesStock = datalist.get(position);
				String productID = seriesStock.getProductID();
				Bundle bundle = new Bundle();
				bundle.putString("productID", productID);
				Intent intent = new Intent(StockSeriesActivity.this, StockDetailActivity.class);
				intent.putExtras(bundle);
				StockSeriesActivity.this.startActivity(intent);
				StockSeriesActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			}
		});
		mGridView.setAdapter(stockseriesAdapter);

		// Requires extras on the launching Intent; "stockType" drives every request and "name"
		// becomes the title.
		Bundle bundle = getIntent().getExtras();
		stockType = bundle.getString("stockType");
		titletext.setText(bundle.getString("name"));

		// First load: page 1, default sort, no tag, replacing the empty list.
		initStockSeriesInfo(stockType, sortBys[0], false, pageNo, pageSize,tag);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1 and replaces the data (isadd false), so
				// stale pages are dropped.
				pageNo = 1;
				pageSize = 16;
				initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the current pageNo, which the last successful load has already
				// advanced, and appends (isadd true).
				pageSize = 16;
				initStockSeriesInfo(stockType, currentSortBy, true, pageNo, pageSize,tag);
			}
		});

		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageNo = 1;
				pageSize = 16;
				initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageSize = 16;
				initStockSeriesInfo(stockType, currentSortBy, true, pageNo, pageSize,tag);
			}
		});

		// 检查登陆并获取购物车提示信息
		SharedPreferences userInfoPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		// The badge is shown only when the user is logged in and the cached count is positive;
		// otherwise it is hidden.
		boolean loginState = userInfoPreferences.getBoolean("loginstate", false);
		
		
		
		badgeView.setText("" + cart_number);
		badgeView.setTextSize(8.5f);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setBadgeBackgroundColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_background")));
		badgeView.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_topcart_tip_text")));
		if (cart_number > 0 && loginState) {
			badgeView.show();
		} else {
			badgeView.hide();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The sort popup's view is kept both here and in popupWindowView so later code can
		// recolour its rows.
		View popupView = inflater.inflate(AppResource.getIntValue("layout", "popupwindow"), null);
		// 2:实例化PopupWindow对象
		sortBy = new MyPopupWindow(StockSeriesActivity.this, popupView);
		popupWindowView = popupView;
		List<String> sortList = Arrays.asList(items);
		// 3:更改数据
		sortBy.changeData(sortList);
		// 4:设置监听
		sortBy.setOnPopupWindowClickListener(new MyPopupWindow.OnPopupWindowClickListener() {

			// 5：实现逻辑
			@Override
			public void onPopupWindowItemClick(int position) {

				// Recolours each row of the popup list to black, then marks the chosen row orange,
				// so only one row looks selected.
				ListView listView = ((ListView) popupView.findViewById(AppResource.getIntValue("id", "popuplistview")));
				int childCount = 0;
				while (childCount < items.length) {
					LinearLayout linearLayout = (LinearLayout) listView.getChildAt(childCount);
					TextView itemTextView = (TextView) linearLayout.getChildAt(0);
					itemTextView.setTextColor(Color.parseColor("#000000"));
					childCount++;
				}

				LinearLayout linearLayout = (LinearLayout) listView.getChildAt(position);
				TextView itemTextView = (TextView) linearLayout.getChildAt(0);
				itemTextView.setTextColor(Color.parseColor("#ff5e00"));

				// The sort header takes the chosen label, e.g. position 1 shows "销量排序" and sends
				// sortBys[1], which is sortBySell "3".
				sortByAll.setText(items[position]);
				sortByAll.setTextColor(Color.parseColor("#ff5e00"));
				sortByAllImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "up")));

				// Records that a popup row is highlighted, so initFilterBar knows it must reset
				// those rows when price sorting takes over.
				sortBySelected = true;

				// Choosing a popup sort resets the price toggle, so the next price tap starts
				// again from ascending.
				sortByPriceImageState = "origin";
				sortByPrice.setTextColor(Color.parseColor("#000000"));
				sortByPriceImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));

				// 刷新数据
				currentSortBy = sortBys[position];
				// A new sort restarts at page 1 and replaces the data rather than appending.
				pageNo = 1;
				// 刷新数据
				initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			}
		});
	}

	// 分类商品请求数据
	boolean sortBySelected = false;
	/**
	 * Next page to request; reset to 1 for each fresh query and advanced by one after each
	 * successful load while datalist is non-empty.
	 */
	private int pageNo = 1;
	/**
	 * Page size sent with each request; the refresh listeners set it back to 16 before calling.
	 */
	private int pageSize = 16;
	private int cart_number;

	/**
	 * Sort codes sent as sortType; INC and DEC are used only by the price toggle, the rest through
	 * sortBys.
	 */
	private String sortByDefault = "0";
	private String sortByINC = "1";
	private String sortByDEC = "2";
	private String sortBySell = "3";
	private String sortByNew = "4";

	String[] sortBys = new String[] { sortByDefault, sortBySell, sortByNew };
	/**
	 * Sort of the current query; refreshes and reloads reuse it so paging keeps the chosen order.
	 */
	String currentSortBy = sortByDefault;

	/**
	 * Posts one page request and applies the answer: isadd chooses append over replace, and page
	 * decides whether a failure also clears what is shown. Each call opens its own loading dialog
	 * in loadingdialog.
	 */
	private void initStockSeriesInfo(String stockType, String sortType, final boolean isadd, final int page, int pageSize ,String tag) {

		loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
		loadingdialog.show();
		reload_ll.setVisibility(View.GONE);

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;

		RequestParams params = new RequestParams();
		// 获取当前时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = simpleDateFormat.format(new Date());
		params.put("timestamp", timestamp);
		// The signature input is the literal keys and values joined with no separators: "appKey",
		// the key, "method", the method name, "timestamp", the timestamp, then the private key.
		// The MD5 hex is upper-cased, and the same timestamp string must be sent, or the signature
		// will not match.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForStockSeries + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForStockSeries);
		params.put("siteProductTypeID", stockType);
		params.put("sortType", sortType);
		params.put("pageIndex", page);
		params.put("pageSize", pageSize);
		// tagID is sent only when a filter is active, so an empty tag means an unfiltered listing.
		if(!"".equals(tag)){
			params.put("tagID",tag);
		}
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 HTTP status is handled; other success codes leave the dialog and
				// refresh indicators as they are.
				if (statusCode == 200) {
					loadingdialog.dismiss();
					Log.e("StockSeriesActivity", "返回值为" + new String(responseBody));
					String backJson = new String(responseBody);

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						// The body carries its own "status"; only the string "200" means data
						// follows under response.datas.
						String result = jsonObject.getString("status");
						// 请求数据成功,加载数据
						if ("200".equals(result)) {
							JSONArray dataArray = jsonObject.getJSONObject("response").getJSONArray("datas");

							// fastjson maps each element of datas onto a SeriesStock.
							List<SeriesStock> seriesStocks = JSON.parseArray(dataArray.toString(), SeriesStock.class);
							if (!isadd) {
								datalist.clear();
							}
							datalist.addAll(seriesStocks);

							// Example: pageNo 1 and 16 items back gives datalist 16 and pageNo 2;
							// a pull-up that then returns 0 items still leaves datalist at 16, so
							// pageNo moves on to 3.
							if (datalist.size() > 0) {
								pageNo = pageNo + 1;
							}
							// Only the visible layout is notified and stopped; the hidden adapter
							// catches up when onClick switches layouts.
							if("grid".equals(layoutstate)){
								stockseriesAdapter.notifyDataSetChanged();
								pullToRefreshGridView.onRefreshComplete();
							}else if("list".equals(layoutstate)){
								stockSeriesListViewAdapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
							}
							

						} else {
							// 请求数据失败,数据显示为空,这里是清空原来的显示数据,返回没有数据的情况
							if (page == 1) {
								datalist.clear();
							}
							// Both views are stopped and notified here because the failure path
							// does not check which layout is shown.
							pullToRefreshGridView.onRefreshComplete();
							pullToRefreshListView.onRefreshComplete();
							stockseriesAdapter.notifyDataSetChanged();
							stockSeriesListViewAdapter.notifyDataSetChanged();
							reload_ll.setVisibility(View.VISIBLE);
							Toast.makeText(StockSeriesActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed body stops both refresh indicators and offers reload but
						// keeps datalist as it was.
						e.printStackTrace();
						pullToRefreshGridView.onRefreshComplete();
						pullToRefreshListView.onRefreshComplete();
						reload_ll.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();

				loadingdialog.dismiss();
				// 请求数据失败,显示数据为空,清空原来的数据列和重新刷新
				if (page == 1) {
					datalist.clear();
					stockseriesAdapter.notifyDataSetChanged();
					stockSeriesListViewAdapter.notifyDataSetChanged();
					reload_ll.setVisibility(View.VISIBLE);
				}
				Toast.makeText(StockSeriesActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				pullToRefreshGridView.onRefreshComplete();
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each comparison, so the branches are tried in order until
		// one id matches.
		int vID = v.getId();
		// The reload button asks again for the current pageNo, sort and tag; past page 1 it appends,
		// so the pages already shown stay.
		if (vID == AppResource.getIntValue("id", "reload_gone")) {
			// 主动去刷新数据
			initStockSeriesInfo(stockType, currentSortBy, pageNo > 1, pageNo, pageSize,tag);
		} else if (vID == AppResource.getIntValue("id", "backarrow_titlebar_stockseries")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		} else if (vID == AppResource.getIntValue("id", "sortbyalllayout")) {
			showSlipMenu(grayline);
		} else if (vID == AppResource.getIntValue("id", "sortbypricelayout")) {
			// Each price tap restarts at page 1 and replaces the data; initFilterBar first resets
			// the sort header and popup highlight.
			pageNo = 1;

			initFilterBar();
			sortByPrice.setTextColor(Color.parseColor("#ff5e00"));

			// Price toggle cycles origin to up (sortByINC) to down (sortByDEC) to up again; it
			// only returns to origin when a popup sort or initFilterBar resets it.
			if ("origin".equals(sortByPriceImageState)) {
				sortByPriceImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
				sortByPriceImageState = "up";
				currentSortBy = sortByINC;
			   initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			} else if ("up".equals(sortByPriceImageState)) {
				sortByPriceImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_down")));
				sortByPriceImageState = "down";
				currentSortBy = sortByDEC;
			    initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			} else if ("down".equals(sortByPriceImageState)) {
				sortByPriceImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_up")));
				sortByPriceImageState = "up";
				currentSortBy = sortByINC;
			    initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
			}
		} else if (vID == AppResource.getIntValue("id", "filterlayout")) {
			showPopupWindow(grayline);
		} else if (vID == AppResource.getIntValue("id", "cart_titlebar_stockseries")) {
			// The cart opens the login screen when not logged in, otherwise the cart screen with
			// "from" set to "series".
			SharedPreferences userInfoPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
			boolean loginState = userInfoPreferences.getBoolean("loginstate", false);
			if (!loginState) {
				startActivity(new Intent(this, ReadyLoginActivity.class));
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			} else if (loginState) {
				Intent intent = new Intent(this, ShopCarActivity.class);
				intent.putExtra("from", "series");
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			}
		} else if (vID == AppResource.getIntValue("id", "changelayout")) {
			// Switching to list only flips visibility and notifies the list adapter; both adapters
			// share datalist, so no reload is needed.
			if("grid".equals(layoutstate)){
				changelayout.setVisibility(View.INVISIBLE);
				changelayout2.setVisibility(View.VISIBLE);
				stockSeriesListViewAdapter.notifyDataSetChanged();
				pullToRefreshGridView.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				
				layoutstate = "list";
			}
			
		}else if(vID == AppResource.getIntValue("id", "changelayout2")){
			// Reverse switch to the grid; clicks on the icon for the layout already shown do
			// nothing.
			if("list".equals(layoutstate)){
				changelayout.setVisibility(View.VISIBLE);
				changelayout2.setVisibility(View.INVISIBLE);
				stockseriesAdapter.notifyDataSetChanged();
				pullToRefreshGridView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.GONE);
				
				layoutstate = "grid";
			}
		}
	}

	/**
	 * Builds the filter popup once and reuses it; every call shows it below parent and dims the
	 * grid until it is dismissed.
	 */
	private void showPopupWindow(View parent) {
		if (filterPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			View filterView = inflater.inflate(AppResource.getIntValue("layout", "popupwindow_filter"), null);
			// 创建PopupWindow对象
			filterPopupWindow = new FilterPopupWindow(StockSeriesActivity.this, filterView);
			filterPopupWindow.setOnPopupWindowSelectedListener(new FilterPopupWindow.OnPopupWindowSelectedListener() {
				@Override
				public void onPopupWindowFilterSelected(boolean filter1, boolean filter2, boolean filter3, boolean filter4, boolean filter5) {
					pageNo = 1;
					// All five flags false clears the tag and reloads unfiltered from page 1.
					if(filter1 == false && filter2 == false && filter3 == false && filter4 == false && filter5 == false){
						filter.setTextColor(Color.parseColor("#000000"));
						filterImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "down")));
						tag = "";
						initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
					} else{
						// Only the first true flag is used, e.g. filter2 and filter4 both true
						// reads key "2"; a key missing from "appinfo" yields "", which sends no
						// tagID.
						SharedPreferences sp = getSharedPreferences("appinfo",MODE_PRIVATE);
						if(filter1 == true){
							tag = sp.getString("1", "");
						}else if(filter2 == true){
							tag = sp.getString("2", "");
						}else if(filter3 == true){
							tag = sp.getString("3", "");
						}else if(filter4 == true){
							tag = sp.getString("4", "");
						}else if(filter5 == true){
							tag = sp.getString("5", "");
						}
						
						filter.setTextColor(Color.parseColor("#ff5e00"));
						filterImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "up")));
						initStockSeriesInfo(stockType, currentSortBy, false, pageNo, pageSize,tag);
					}
					
				}
			});
		}
		// 显示窗口
		pullToRefreshGridView.setAlpha(0.2f);
		filterPopupWindow.setOutsideTouchable(true);
		filterPopupWindow.setFocusable(true);
		filterPopupWindow.showAsDropDown(parent);
		filterPopupWindow.update();
		// The dismiss listener is set again on each show, replacing the previous one.
		filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pullToRefreshGridView.setAlpha(1.0f);
			}
		});
	}

	/**
	 * Shows the sort popup below parent, dimming the grid until it is dismissed, in the same way
	 * as showPopupWindow.
	 */
	private void showSlipMenu(View parent) {
		if (sortBy == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(AppResource.getIntValue("layout", "popupwindow"), null);
			sortBy = new MyPopupWindow(StockSeriesActivity.this, view);
		}
		pullToRefreshGridView.setAlpha(0.2f);
		sortBy.setOutsideTouchable(true);
		sortBy.setFocusable(true);
		sortBy.showAsDropDown(parent);
		sortBy.update();
		sortBy.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pullToRefreshGridView.setAlpha(1.0f);
			}
		});
	}

	/**
	 * Price toggle state: "origin", "up" or "down"; onClick reads it to pick the next sort.
	 */
	String sortByPriceImageState = "origin";
	/**
	 * "grid" or "list" after processLogic; any other value means initStockSeriesInfo notifies
	 * neither adapter on success.
	 */
	String layoutstate = "";

	/**
	 * Restores the sort header, the price toggle icon and, if a popup row was chosen, every popup
	 * row to their unselected look.
	 */
	private void initFilterBar() {
		sortByAll.setText("综合排序");
		sortByAll.setTextColor(Color.parseColor("#000000"));
		sortByAllImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "down")));

		sortByPrice.setTextColor(Color.parseColor("#000000"));
		sortByPriceImg.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "updown_ori")));

		if (sortBySelected) {
			// Reaches the rows through the popup view kept in popupWindowView; the second child of
			// each row is hidden as well as the text recoloured.
			ListView listView = ((ListView) popupWindowView.findViewById(AppResource.getIntValue("id", "popuplistview")));
			int childCount = 0;
			while (childCount < items.length) {
				LinearLayout linearLayout = (LinearLayout) listView.getChildAt(childCount);
				TextView itemTextView = (TextView) linearLayout.getChildAt(0);
				itemTextView.setTextColor(Color.parseColor("#000000"));
				linearLayout.getChildAt(1).setVisibility(View.INVISIBLE);
				childCount++;
			}

			sortBySelected = false;
		}
	}
	
	/**
	 * Plays the same right-slide exit animation as the back arrow.
	 */
	public void onBackPressed(){
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences userInfoPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		boolean loginState = userInfoPreferences.getBoolean("loginstate", false);
		if (loginState) {
			int number = getSharedPreferences("appinfo", MODE_PRIVATE).getInt("cart_number", 0);
			// A zero or missing count hides the badge rather than showing "0".
			if (number > 0) {
				badgeView.show();
				badgeView.setText("" + number);
			} else {
				badgeView.hide();
			}
		} else {
			badgeView.hide();
		}

	}
}
