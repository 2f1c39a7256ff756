/*
 * Shows how many team members the signed-in user has at each of three levels and opens a detail
 * screen for the chosen level. processLogic reads the stored user ID and calls
 * requestForTeamNumber, which posts a signed request and writes the three counts into the labels
 * from the async callback. onClick routes taps on the back icon and on the three team rows. A
 * loading dialog is shown before the request, and the response handlers dismiss it.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的团队界面
 *
 */
public class MyTeamActivity extends BaseActivity{
    private ImageView back;
    /**
     * Count labels for levels 1 to 3, filled only after a successful response.
     */
    private TextView level1_number,level2_number,level3_number;
    /**
     * Tappable rows; each opens TeamDetailActivity for its own level.
     */
    RelativeLayout content_team1,content_team2,content_team3;

    @Override
    protected void showTargetPage() {

    }

    //加载布局文件
    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_myteam"));
    }

    //初始化控件
    @Override
    protected void findViewById() {
        level1_number = (TextView) findViewById(AppResource.getIntValue("id", "level1_number"));
        level2_number = (TextView) findViewById(AppResource.getIntValue("id", "level2_number"));
        level3_number = (TextView) findViewById(AppResource.getIntValue("id", "level3_number"));
        content_team1 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "content_team1"));
        content_team2 = (RelativeLayout) findViewById(AppResource.getIntValue("id", "content_team2"));
        content_team3 = (RelativeLayout) findViewById(AppResource.getIntValue("id","content_team3"));
        back = (ImageView) findViewById(AppResource.getIntValue("id","back"));
    }

    //设置监听
    @Override
    protected void setListener() {
        // Dereferences the fields that findViewById assigns, so findViewById must have run first
        // or these calls throw NullPointerException.
        back.setOnClickListener(this);
        content_team1.setOnClickListener(this);
        content_team2.setOnClickListener(this);
        content_team3.setOnClickListener(this);
    }

    //处理逻辑
    @Override
    protected void processLogic() {
        //获得用户ID
        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Falls back to an empty string when no user ID was saved, and that empty value is still
        // sent to the server unchanged.
        String userID = preferences.getString("userID", "");
        requestForTeamNumber(userID);
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        // View IDs are looked up by name through AppResource on every click and compared with the
        // clicked view's ID.
        if (v.getId() == AppResource.getIntValue("id", "back")) {
            this.finish();
            //结束的动画效果
            this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }else if(v.getId()==AppResource.getIntValue("id","content_team1")){
            // The three branches differ only in the "level" extra: the string "1", "2" or "3",
            // which TeamDetailActivity receives through its bundle.
            Intent intent = new Intent(MyTeamActivity.this, TeamDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("level", "1");
            intent.putExtras(b);
            startActivity(intent);
            this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }else if(v.getId()==AppResource.getIntValue("id","content_team2")){
            Intent intent = new Intent(MyTeamActivity.this, TeamDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("level", "2");
            intent.putExtras(b);
            startActivity(intent);
            this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }else if(v.getId()==AppResource.getIntValue("id","content_team3")){
            Intent intent = new Intent(MyTeamActivity.this, TeamDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("level", "3");
            intent.putExtras(b);
            startActivity(intent);
            this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }
    }

    /**
     * Description: 请求团队成员的各级人数
     * @param userID
     * @return void
     */
    private void requestForTeamNumber(String userID) {
        // The dialog stays up until one of the response handlers dismisses it.
        loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams requestParams = new RequestParams();
        //获得当前的时间戳
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        requestParams.put("timestamp", timestamp);
        //生成sign值
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForLevelTeamPerson + "timestamp" + timestamp + Constants.privateKey;
        // The digest is upper-cased before it is sent as "sign".
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        requestParams.put("sign", sign);
        requestParams.put("method", ConstantsAPI.requestForLevelTeamPerson);
        requestParams.put("userID", userID);
        client.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only HTTP 200 is handled; any other success code leaves the dialog showing and
                // the labels unchanged.
                if (i == 200) {
                    loadingdialog.dismiss();
                    Log.e("MyTeamActivity", "返回值为" + new String(bytes));
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // The body carries its own "status", compared as the string "200"; other
                        // values leave the labels as they were.
                        if ("200".equals(result)) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONObject data = response.getJSONObject("data");
                            // Each count is wrapped in parentheses, so countL1 "5" is shown as
                            // "(5)".
                            level1_number .setText("("+data.getString("countL1")+")");
                            level2_number.setText("("+data.getString("countL2")+")");
                            level3_number.setText("("+data.getString("countL3")+")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP error the dialog is closed and nothing else on screen
                // changes.
                loadingdialog.dismiss();
                throwable.printStackTrace();
            }
        });
    }

    //返回按钮的点击
    @Override
    public void onBackPressed() {
        // Uses the same right-slide exit animation as the back icon in onClick.
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

}
