/*
 * Lists the members of one team level for the signed-in user. processLogic binds the adapter to
 * teamDetails with an empty view, then posts a signed request with the userID from userinfo and
 * the level extra. On status 200 the response's datas array is parsed with fastjson, appended to
 * the list, and the adapter is notified. Any other status toasts the server's message, and a
 * network failure toasts a fixed text. Both paths dismiss the loading dialog.
 */
package dravara.android.TempletShop.activity;

import android.view.View;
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
import dravara.android.TempletShop.adapter.TeamDetailAdapter;
import dravara.android.TempletShop.bean.TeamDetail;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队成员: the members of one level of my team (extra "level" "1".."3").
 */
public class TeamDetailActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so rows appear by adding to it and then calling
     * notifyDataSetChanged.
     */
    private ArrayList<TeamDetail> teamDetails = new ArrayList<TeamDetail>();
    private TeamDetailAdapter adapter;
    private ListView teamdetail_lv;

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_teamdetail"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("团队成员");
        teamdetail_lv = (ListView) findViewById(AppResource.getIntValue("id", "teamdetail_lv"));
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        adapter = new TeamDetailAdapter(this, teamDetails);
        teamdetail_lv.setAdapter(adapter);
        // The empty view shows while the list has no rows, which includes before the response
        // arrives and after any failure.
        teamdetail_lv.setEmptyView(findViewById(AppResource.getIntValue("id", "teamdetail_empty")));
        // The starting intent must carry extras holding level, and the value is sent as given.
        requestForTeamPersonList(getIntent().getExtras().getString("level"));
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        }
    }

    /**
     * 请求该级团队成员
     */
    private void requestForTeamPersonList(String level) {
        loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // Signed like the other calls: the upper-cased MD5 of the appKey, method and timestamp
        // pairs followed by the private key. userID and level are not signed.
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForLevelTeamPersonList + "timestamp" + timestamp + Constants.privateKey;
        params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
        params.put("method", ConstantsAPI.requestForLevelTeamPersonList);
        // An empty userID is sent when no user is saved.
        params.put("userID", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""));
        params.put("level", level);
        client.post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loadingdialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if ("200".equals(jsonObject.getString("status"))) {
                        // Rows are appended rather than replaced, so a second successful response
                        // on the same screen would add them again.
                        teamDetails.addAll(JSON.parseArray(jsonObject.getJSONObject("response").getJSONArray("datas").toString(), TeamDetail.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        // optString yields an empty string when the response has no message, which
                        // gives an empty toast.
                        Toast.makeText(TeamDetailActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingdialog.dismiss();
                Toast.makeText(TeamDetailActivity.this, "请求数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
