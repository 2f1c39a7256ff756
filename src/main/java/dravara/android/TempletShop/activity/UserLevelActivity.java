/*
 * Shows the membership level list. processLogic wires UserLevelAdapter to the activity-owned
 * userLevelArrayList, then a signed POST fetches the levels, and the callback appends them and
 * refreshes the adapter. The request carries only timestamp, sign and method, with no userID. Any
 * failure swaps the scroll view for the reload panel; the reload button hides that panel and
 * repeats the request.
 */
package dravara.android.TempletShop.activity;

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
import dravara.android.TempletShop.adapter.UserLevelAdapter;
import dravara.android.TempletShop.bean.UserLevel;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//会员特权页面

public class UserLevelActivity extends BaseActivity {
    private ImageView back;
    private MyListView userlevel_lv;
    /**
     * Backing list passed to the adapter by reference; the callback mutates it in place.
     */
    private ArrayList<UserLevel> userLevelArrayList = new ArrayList<UserLevel>();
    private UserLevelAdapter userLevelAdapter;
    private ScrollView level_scroll;
    private TextView ordertitle;
    private Button reload;
    private LinearLayout reload_ll;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_userlevel"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id","back_offers"));
        ordertitle = (TextView) findViewById(AppResource.getIntValue("id","ordertitle"));
        level_scroll = (ScrollView) findViewById(AppResource.getIntValue("id","level_scroll"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        reload = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
        userlevel_lv = (MyListView) findViewById(AppResource.getIntValue("id","userlevel_lv"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        ordertitle.setText("会员特权");
        // The adapter is attached before the request starts, so the list is already bound, though
        // empty, while data loads.
        userLevelAdapter = new UserLevelAdapter(this,userLevelArrayList);
        userlevel_lv.setAdapter(userLevelAdapter);
        userLevelAdapter.notifyDataSetChanged();
        requestForUserLevels();
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        // Back closes with the push_right exit transition.
        if(v_id == AppResource.getIntValue("id","back_offers")){
            this.finish();
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
        } else if (v_id == AppResource.getIntValue("id","reload_gone")) {
            // The panel is hidden before the new request; the callbacks show it again if this
            // attempt fails.
            reload_ll.setVisibility(View.GONE);
            requestForUserLevels();
        }
    }

    private void requestForUserLevels() {
        // Loading dialog with an empty message; every callback path dismisses it.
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
        // Same sign scheme as the other screens: literal key names and values joined without
        // separators, ending with the private key, then MD5-digested and upper-cased; only the
        // method name differs.
        String origin = resultString.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForUserLevels)
                .append("timestamp").append(timestamp).append(Constants.privateKey).toString();
        String sign = MD5.getMessageDigest(origin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForUserLevels);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] responseBody) {
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    // Success is decided by the body's status string, not the HTTP code.
                    if ("200".equals(result)) {
                        level_scroll.setVisibility(View.VISIBLE);
                        reload_ll.setVisibility(View.GONE);
                        JSONObject response = jsonObject.getJSONObject("response");
                        // Levels are read from response.userLevels; a missing key throws
                        // JSONException and is handled by the catch below.
                        JSONArray levels = response.getJSONArray("userLevels");
                        List<UserLevel> newUserLevelArrayList = JSON.parseArray(levels.toString(), UserLevel.class);
                        // Appended, not replaced, so a second successful request would list the
                        // levels twice.
                        userLevelArrayList.addAll(newUserLevelArrayList);
                        userLevelAdapter.notifyDataSetChanged();
                    } else {
                        // Non-200 status: toast, then swap the content for the reload panel.
                        Toast.makeText(UserLevelActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        reload_ll.setVisibility(View.VISIBLE);
                        level_scroll.setVisibility(View.GONE);
                    }
                    loadingdialog.dismiss();
                } catch (JSONException e) {
                    // A parse failure shows the reload panel silently, without a toast.
                    e.printStackTrace();
                    loadingdialog.dismiss();
                    reload_ll.setVisibility(View.VISIBLE);
                    level_scroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] h, byte[] bytes, Throwable throwable) {
                // Transport failure: same reload panel as a bad status, plus a network toast.
                throwable.printStackTrace();
                Toast.makeText(UserLevelActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                reload_ll.setVisibility(View.VISIBLE);
                level_scroll.setVisibility(View.GONE);
            }
        });
    }
}
