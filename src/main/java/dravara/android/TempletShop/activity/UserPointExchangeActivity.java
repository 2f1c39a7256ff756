/*
 * Lets the user turn reward points into account money and lists their past exchanges. processLogic
 * reads the stored point balance from the "userinfo" preferences, binds the adapter to a shared
 * list, fetches the history and previews the money for whatever is typed, at 100 points per unit.
 * The button checks the typed amount against the balance before it posts an exchange. On success
 * the new balance is written back to preferences, shown here and on UserPointActivity's static
 * instance, and the history is fetched again. Both requests are signed the same way, with an
 * uppercase MD5 over the app key, method name, timestamp and private key.
 */
package dravara.android.TempletShop.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PointAccountAdapter;
import dravara.android.TempletShop.bean.PointAccountMoney;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPointExchangeActivity extends BaseActivity {
    private SharedPreferences userinfo;
    private ImageView exchangeback;
    private EditText point_exchange_input;
    private TextView userpoint;
    private TextView money;
    private Button point_exchange_btn_pop;

    
    /**
     * Two-decimal format for the money preview, e.g. 250 points gives 250 / 100 = 2.5, shown as
     * "2.50".
     */
    DecimalFormat to=new DecimalFormat("0.00");
    /**
     * Balance last read from preferences or returned by a successful exchange; onClick validates
     * each request against it.
     */
    private long nowpoint=0;
    /**
     * Amount read from the input at click time; empty input becomes 0, which then fails the
     * 100-point check.
     */
    private long exchangepoint=0;
    
    /**
     * Backing list handed to the adapter; the history callback clears and refills this same
     * instance so the adapter keeps seeing it.
     */
    private ArrayList<PointAccountMoney> pointAccountMoneyArrayList=new ArrayList<PointAccountMoney>();
    private PointAccountAdapter adapter;
    private ListView exchange_list;
    private TextView no_exchangelist;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_userpointexchange"));

    }

    @Override
    protected void findViewById() {
        exchangeback= (ImageView) findViewById(AppResource.getIntValue("id", "exchangeback"));
        userpoint= (TextView) findViewById(AppResource.getIntValue("id", "user_point_pop"));
        point_exchange_input= (EditText) findViewById(AppResource.getIntValue("id", "point_exchange_input_pop"));
        money= (TextView) findViewById(AppResource.getIntValue("id", "money_pop"));
        point_exchange_btn_pop= (Button) findViewById(AppResource.getIntValue("id", "point_exchange_btn_pop"));
        no_exchangelist= (TextView) findViewById(AppResource.getIntValue("id", "no_exchangelist"));
        exchange_list= (ListView) findViewById(AppResource.getIntValue("id", "exchange_list"));

    }

    @Override
    protected void setListener() {
        point_exchange_btn_pop.setOnClickListener(this);
        exchangeback.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The balance is stored as an int under "point"; a missing key gives 0, which makes
        // onClick refuse any exchange.
        userinfo = getSharedPreferences("userinfo",MODE_PRIVATE);
        userpoint.setText("" + userinfo.getInt("point",0));
        nowpoint= userinfo.getInt("point",0);
        // The adapter is bound before the history request starts, so the async callback can refill
        // the list and call notifyDataSetChanged on it.
        adapter=new PointAccountAdapter(this,pointAccountMoneyArrayList);
        exchange_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        requestForPointAccountMoneyList();
        point_exchange_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or below-100 input previews "0"; e.g. "99" shows "0" and "150" shows 150 /
                // 100 = "1.50".
                if(!"".equals(s.toString())){
                    Double point= Double.parseDouble(s.toString());
                    if(point >= 100 ){
                        money.setText(to.format(point / 100));
                    }else {
                        money.setText("0");
                    }
                }else{
                    money.setText("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name through AppResource rather than compile-time constants, so
        // they are compared with if/else instead of a switch.
        int viewID = v.getId();
        if(viewID == AppResource.getIntValue("id", "point_exchange_btn_pop")){
            if("".equals(point_exchange_input.getText().toString())){
                exchangepoint=0;
            }else{
                exchangepoint= Long.parseLong(point_exchange_input.getText().toString());
            }
            // The order of checks decides the toast: zero balance first, then under 100, then more
            // than the balance; e.g. balance 80 with input 100 passes the first two and gets the
            // "积分为80" toast.
            if(nowpoint > 0){
                if(exchangepoint >= 100) {
                    if(nowpoint >= exchangepoint) {
                        requestForPointToAccountMoney(exchangepoint);
                    }else{
                        Toast.makeText(UserPointExchangeActivity.this, "积分为" + nowpoint + "，不能进行积分兑换", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(UserPointExchangeActivity.this, "100积分及以上才可兑换", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(UserPointExchangeActivity.this, "积分为0，不能进行积分兑换", Toast.LENGTH_SHORT).show();
            }
        }else if(viewID == AppResource.getIntValue("id", "exchangeback")) {
            // overridePendingTransition right after finish makes this screen close with the
            // slide-right animation.
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
        }
    }

    /**
     * Posts an exchange of the given points for the stored userID; the loading dialog opened here
     * is dismissed on success, server error, JSON error and network failure.
     */
    private void requestForPointToAccountMoney(long point) {
        loadingdialog= PromptManager.showLoadDataDialog(this,"");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        // Second-precision timestamp in the device's zone; the same string is sent as a parameter
        // and folded into the signed text so both sides hash identical input.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        StringBuffer stringBuffer=new StringBuffer();
        String orgin =  stringBuffer .append("appKey") .append(Constants.appKey) .append("method")
                .append(ConstantsAPI.requestForPointToAccountMoney) .append("timestamp") .append(timestamp) .append(Constants.privateKey)
                .toString();
        // Sign text is "appKey" + appKey + "method" + method + "timestamp" + timestamp +
        // privateKey, hashed with MD5 and uppercased.
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign",sign);
        params.put("method", ConstantsAPI.requestForPointToAccountMoney);
        params.put("userID",userinfo.getString("userID",""));
        params.put("point", point);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject=new JSONObject(back);
                    String result=jsonObject.getString("status");
                    // Status is compared as the string "200"; any other value shows the server's
                    // message instead.
                    if("200".equals(result)){
                        // optString yields "" when "point" is absent, which the next lines treat
                        // as a zero balance.
                        String point=jsonObject.getJSONObject("response").getJSONObject("userInfo").optString("point");// 用户还剩多少积分
                        SharedPreferences.Editor editor=userinfo.edit();
                        // commit writes the new balance synchronously, so later reads of "point"
                        // see it.
                        editor.putInt("point","".equals(point) ? 0 : Integer.parseInt(point)).commit();
                        if("".equals(point)){
                            nowpoint=0;
                        }else{
                            nowpoint =Long.parseLong(point);
                        }
                        userpoint.setText("" + nowpoint);
                        // Also updates the point label on UserPointActivity's static instance,
                        // which must be set for this line to work.
                        UserPointActivity.userPointActivity.user_point.setText(""+nowpoint);
                        // Reloads the history so the exchange just made appears in the list.
                        requestForPointAccountMoneyList();
                        Toast.makeText(UserPointExchangeActivity.this, "兑换申请成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(UserPointExchangeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                    loadingdialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingdialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // The client calls this on transport errors and error HTTP statuses; the dialog is
                // still dismissed.
                error.printStackTrace();
                Toast.makeText(UserPointExchangeActivity.this, "兑换申请失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
            }

        });

    }

    /**
     * Fetches the user's exchange history without a loading dialog and shows either the list or
     * the empty-state label.
     */
    private void requestForPointAccountMoneyList() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        StringBuffer stringBuffer=new StringBuffer();
        String orgin =  stringBuffer .append("appKey") .append(Constants.appKey) .append("method")
                .append(ConstantsAPI.requestForPointAccountMoneyList) .append("timestamp") .append(timestamp) .append(Constants.privateKey)
                .toString();
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign",sign);
        params.put("method", ConstantsAPI.requestForPointAccountMoneyList);
        params.put("userID",userinfo.getString("userID",""));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject=new JSONObject(back);
                    String result=jsonObject.getString("status");
                    if("200".equals(result)){
                        JSONArray	datas=jsonObject.getJSONObject("response").getJSONArray("content");
                        // The org.json array is serialized back to text and parsed into
                        // PointAccountMoney beans.
                        List<PointAccountMoney> pointAccountMoneys= JSON.parseArray(datas.toString(), PointAccountMoney.class);
                        // On an empty result the list view is hidden but the backing list keeps
                        // its previous entries.
                        if(pointAccountMoneys.size() > 0){
                            exchange_list.setVisibility(View.VISIBLE);
                            no_exchangelist.setVisibility(View.GONE);
                            // clear then addAll on the same list keeps the adapter's reference
                            // valid while replacing its contents.
                            pointAccountMoneyArrayList.clear();
                            pointAccountMoneyArrayList.addAll(pointAccountMoneys);
                            adapter.notifyDataSetChanged();
                        }else{
                            exchange_list.setVisibility(View.GONE);
                            no_exchangelist.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A non-200 status, a JSON error and a network failure all fall back to
                        // the empty-state label.
                        exchange_list.setVisibility(View.GONE);
                        no_exchangelist.setVisibility(View.VISIBLE);
                        Toast.makeText(UserPointExchangeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    exchange_list.setVisibility(View.GONE);
                    no_exchangelist.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                exchange_list.setVisibility(View.GONE);
                no_exchangelist.setVisibility(View.VISIBLE);
                Toast.makeText(UserPointExchangeActivity.this, "请求数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

        });

    }
}
