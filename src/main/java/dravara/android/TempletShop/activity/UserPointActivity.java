/*
 * Shows the user's point history as a pageable pull-to-refresh list, with the current point total
 * above it. Each request is a signed POST for page pageIndex of size pageSize. The callback
 * appends the page to pointArrayList and advances pageIndex only when the page had rows. It also
 * stores the returned total in the "userinfo" preferences and displays it. Pulling down resets to
 * page 1 and clears the list before requesting, while pulling up requests the current pageIndex.
 * An "appinfo" flag decides whether the exchange link to UserPointExchangeActivity is visible.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PointAdapter;
import dravara.android.TempletShop.bean.Point;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPointActivity extends BaseActivity {

    private ImageView back;
    private RelativeLayout point_scroll;
    private LinearLayout reload_ll;
    private Button reload;
    private PullToRefreshListView userpoint_lv;
    private PointAdapter pointAdapter;
    private ArrayList<Point> pointArrayList = new ArrayList<Point>();
    public TextView user_point;
    private RelativeLayout nopoint_rl;
    private RelativeLayout haspoint_rl;
    private SharedPreferences userinfo;
    /**
     * Last point total shown; parsed as a long for display.
     */
    private long nowpoint = 0;
    /**
     * Next page to request, starting at 1; reset on pull-down and incremented after a non-empty
     * page.
     */
    private int pageIndex = 1;//分页查询页索引
    private int pageSize = 10;//分页查询每页查询条数
    public TextView user_pointexchange;
    /**
     * Holds the most recently created instance; assigned in loadViewLayout each time the layout is
     * set.
     */
    public static UserPointActivity userPointActivity=null;    //定义一个静态变量

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_userpoint"));
        // 保存当前实例
        userPointActivity = this;
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id","pointback"));
        point_scroll = (RelativeLayout) findViewById(AppResource.getIntValue("id","point_scroll"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        reload = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
        userpoint_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id","userpoint_lv"));
        user_point = (TextView) findViewById(AppResource.getIntValue("id","user_point"));
        nopoint_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id","nopoint_rl"));
        haspoint_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id","haspoint_rl"));
        user_pointexchange = (TextView) findViewById(AppResource.getIntValue("id","user_pointexchange"));
    }

    @Override
    protected void setListener() {
        reload.setOnClickListener(this);
        back.setOnClickListener(this);
        user_pointexchange.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Kept in a field because requestForUserpoint reads userID from it and the callback writes
        // the point total back into it.
        userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);

        //积分兑换现金开关
        String openPointToMoneyFlag = getSharedPreferences("appinfo", MODE_PRIVATE).getString("openPointToMoneyFlag", "0");
        // A missing flag defaults to "0", which hides the link; INVISIBLE keeps its space in the
        // layout, and any other value shows it.
        if ("0".equals(openPointToMoneyFlag)) {
            user_pointexchange.setVisibility(View.INVISIBLE);
        } else {
            user_pointexchange.setVisibility(View.VISIBLE);
        }

        // BOTH enables pull-down refresh and pull-up load-more; onRefresh below tells them apart
        // by the current mode.
        userpoint_lv.setMode(PullToRefreshBase.Mode.BOTH);

        // Sets the header and footer labels before the list is used.
        init();

        pointAdapter = new PointAdapter(this, pointArrayList);
        userpoint_lv.setAdapter(pointAdapter);
        pointAdapter.notifyDataSetChanged();

        // The first load requests page 1, the initial pageIndex.
        requestForUserpoint();

        userpoint_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the time of this refresh as the last-updated label.
                String label = DateUtils.formatDateTime(UserPointActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (userpoint_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Refresh from the top restarts at page 1 and clears the list so the new first
                    // page replaces the old rows.
                    pageIndex = 1;
                    pointArrayList.clear();
                    requestForUserpoint();
                } else if (userpoint_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Load more requests the current pageIndex, which the previous non-empty page
                    // already advanced. After one 10-row page, pageIndex is 2; if page 2 comes
                    // back empty it stays 2, so the next pull-up asks for page 2 again.
                    requestForUserpoint();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if(v_id == AppResource.getIntValue("id","pointback")){
            this.finish();
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
        } else if (v_id == AppResource.getIntValue("id","reload_gone")) {
            // Retry reuses the current pageIndex rather than resetting it.
            reload_ll.setVisibility(View.GONE);
            requestForUserpoint();
        } else if (v_id == AppResource.getIntValue("id","user_pointexchange")) {
            startActivity(new Intent(UserPointActivity.this, UserPointExchangeActivity.class));
            overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
        }
    }

    private void init() {

        // getLoadingLayoutProxy(true, false) addresses only the top header; the (false, true) call
        // below addresses only the bottom footer.
        ILoadingLayout startLabels = userpoint_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = userpoint_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 获取积分记录
     */
    private void requestForUserpoint() {
        loadingdialog = PromptManager.showLoadDataDialog(this, "");
        loadingdialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat.format(new java.util.Date());
        params.put("timestamp", timestamp);
        //拼接sign字符串
        StringBuffer resultString = new StringBuffer();
        String origin = resultString.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForPointHistory)
                .append("timestamp").append(timestamp).append(Constants.privateKey).toString();
        String sign = MD5.getMessageDigest(origin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForPointHistory);
        // userID falls back to empty when not stored; pageIndex and pageSize select the page on
        // the server side.
        params.put("userID", userinfo.getString("userID", ""));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] responseBody) {
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    if ("200".equals(result)) {
                        // onRefreshComplete is called on every path so the pull header or footer
                        // leaves its refreshing state.
                        userpoint_lv.onRefreshComplete();
                        point_scroll.setVisibility(View.VISIBLE);
                        reload_ll.setVisibility(View.GONE);

                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONArray pointRecords = response.getJSONArray("content");
                        List<Point> newPointList = JSON.parseArray(pointRecords.toString(), Point.class);
                        pointArrayList.addAll(newPointList);
                        pointAdapter.notifyDataSetChanged();

                        // The empty state shows only when page 1 returns no rows; an empty later
                        // page keeps the existing list visible. For example, 0 rows on the first
                        // load shows nopoint_rl.
                        if (pageIndex == 1 && pointArrayList.size() == 0) {
                            nopoint_rl.setVisibility(View.VISIBLE);
                            haspoint_rl.setVisibility(View.GONE);
                        } else {
                            // pageIndex advances only if this page had rows, so an empty tail page
                            // is requested again next time.
                            if (!newPointList.isEmpty()) {
                                pageIndex++;
                            }
                            nopoint_rl.setVisibility(View.GONE);
                            haspoint_rl.setVisibility(View.VISIBLE);
                        }

                        //刷新用户积分
                        String point = response.getJSONObject("userInfo").optString("point");
                        // An empty or missing point counts as 0; the value is saved in preferences
                        // as an int before being shown.
                        SharedPreferences.Editor edit_userinfo = userinfo.edit();
                        edit_userinfo.putInt("point", "".equals(point) ? 0 : Integer.parseInt(point)).commit();
                        if ("".equals(point)) {
                            nowpoint = 0;
                        } else {
                            // The displayed total is parsed separately as a long.
                            nowpoint = Long.parseLong(point);
                        }
                        user_point.setText(nowpoint + "");
                    } else {
                        userpoint_lv.onRefreshComplete();
                        // A bad status on page 1 swaps the content for the reload panel; on later
                        // pages the loaded rows stay and only the toast appears.
                        if (pageIndex == 1) {
                            reload_ll.setVisibility(View.VISIBLE);
                            point_scroll.setVisibility(View.GONE);
                        }

                        // Shows the server's message text; optString gives an empty string when it
                        // is absent.
                        Toast.makeText(UserPointActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }

                    loadingdialog.dismiss();
                } catch (JSONException e) {
                    // A parse error always shows the reload panel, whatever page was loading.
                    e.printStackTrace();
                    loadingdialog.dismiss();
                    userpoint_lv.onRefreshComplete();
                    reload_ll.setVisibility(View.VISIBLE);
                    point_scroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] h, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(UserPointActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                userpoint_lv.onRefreshComplete();
                // A network failure on a later page keeps the existing rows; only page-1 failures
                // show the reload panel.
                if (pageIndex == 1) {
                    reload_ll.setVisibility(View.VISIBLE);
                    point_scroll.setVisibility(View.GONE);
                }
            }
        });
    }
}
