/*
 * Shows the signed-in user's account balance and a list of account records. The layout is inflated
 * by resource name, and a signed POST fetches the records for the userID stored in the "userinfo"
 * preferences. The response fills both the list adapter and the balance text. The activity owns
 * rechargeLists and hands it to RechargeAdapter, so the network callback only appends to that list
 * and notifies the adapter. A failed or non-200 reply hides the scroll content and shows the
 * reload panel, whose button repeats the same request.
 */
package dravara.android.TempletShop.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import dravara.android.TempletShop.adapter.RechargeAdapter;
import dravara.android.TempletShop.bean.RechargeList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the lifecycle hooks below and the inherited loadingdialog field, and
 * is the click listener for its own back and reload views.
 */
public class UserBalanceActivity extends BaseActivity {

    private Button reload;
    private LinearLayout reload_ll;
    private TextView ordertitle;
    private TextView user_balance;
    private ImageView back;
    private MyListView balance_lv;
    private RechargeAdapter rechargeAdapter;
    /**
     * Backing list shared with rechargeAdapter by reference; it is created once and only appended
     * to, so the adapter always sees the same object.
     */
    private ArrayList<RechargeList> rechargeLists = new ArrayList<RechargeList>();
    private TextView mingxi;
    private ScrollView balance_scroll;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        // Layout and view ids are looked up by name through AppResource rather than generated R
        // constants.
        setContentView(AppResource.getIntValue("layout","activity_userbalance"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id","back_offers"));
        ordertitle = (TextView) findViewById(AppResource.getIntValue("id","ordertitle"));
        balance_lv = (MyListView) findViewById(AppResource.getIntValue("id","balance_lv"));
        user_balance = (TextView) findViewById(AppResource.getIntValue("id","user_balance"));
        reload = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        mingxi = (TextView) findViewById(AppResource.getIntValue("id","mingxi"));
        balance_scroll = (ScrollView) findViewById(AppResource.getIntValue("id","balance_scroll"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        ordertitle.setText("账户余额");

        // The request is asynchronous and its callback is delivered on the main thread after
        // processLogic returns, by which point rechargeAdapter below has been assigned.
        requestForRechargeList();

        rechargeAdapter = new RechargeAdapter(this,rechargeLists);
        balance_lv.setAdapter(rechargeAdapter);
        rechargeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        // Ids are compared with if/else against AppResource lookups because they are not
        // compile-time constants usable in a switch.
        if(v_id == AppResource.getIntValue("id","back_offers")){
            this.finish();
            // Replaces the default close transition with the push_right animations.
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
        } else if (v_id == AppResource.getIntValue("id","reload_gone")) {
            requestForRechargeList();
            reload_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Applies the same push_right exit transition as the back button.
        overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
    }

    /**
     * 获取账户明细
     */
    private void requestForRechargeList() {
        // Each call creates and shows a new dialog in the inherited loadingdialog field; every
        // callback path below dismisses it.
        loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
        loadingdialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();

        // The timestamp is both sent as a parameter and folded into the sign, so both must use
        // this same formatted string.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat.format(new java.util.Date());
        params.put("timestamp", timestamp);
        //拼接sign字符串
        StringBuffer resultString = new StringBuffer();
        // Sign input is the literal key names and values joined with no separators: "appKey",
        // Constants.appKey, "method", the method name, "timestamp", the timestamp, then
        // Constants.privateKey; the private key itself is never sent as a parameter.
        String origin = resultString.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForRechargeList)
                .append("timestamp").append(timestamp).append(Constants.privateKey).toString();
        // The MD5 digest is upper-cased before it is sent.
        String sign = MD5.getMessageDigest(origin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForRechargeList);
        SharedPreferences sp = UserBalanceActivity.this.getSharedPreferences("userinfo", MODE_PRIVATE);
        // An empty userID is sent when none is stored.
        params.put("userID", sp.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] responseBody) {
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    // status is a string inside the JSON body, separate from the HTTP statusCode;
                    // only "200" counts as success.
                    if ("200".equals(result)) {
                        balance_scroll.setVisibility(View.VISIBLE);
                        reload_ll.setVisibility(View.GONE);
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONArray recharge = response.getJSONArray("datas");
                        List<RechargeList> newRechargeLists = JSON.parseArray(recharge.toString(), RechargeList.class);
                        // Appends rather than replaces, so records from an earlier successful call
                        // would remain in the list.
                        rechargeLists.addAll(newRechargeLists);
                        rechargeAdapter.notifyDataSetChanged();


                        // The empty-state text is set only here; a non-empty result leaves mingxi
                        // with its layout text.
                        if (rechargeLists.size() == 0) {
                            mingxi.setText("暂无账户明细");
                        }

                        // optString yields an empty string when userMoney is absent, so the label
                        // would show only the currency sign.
                        user_balance.setText("￥" + response.optString("userMoney"));
                    } else {
                        Toast.makeText(UserBalanceActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        reload_ll.setVisibility(View.VISIBLE);
                        balance_scroll.setVisibility(View.GONE);
                    }
                    loadingdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingdialog.dismiss();
                    reload_ll.setVisibility(View.VISIBLE);
                    balance_scroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] h, byte[] bytes, Throwable throwable) {
                // Transport or HTTP error: toast, dismiss the dialog and swap the content for the
                // reload panel.
                throwable.printStackTrace();
                Toast.makeText(UserBalanceActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                reload_ll.setVisibility(View.VISIBLE);
                balance_scroll.setVisibility(View.GONE);
            }
        });
    }
}
