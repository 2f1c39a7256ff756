package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private Button login;//登录按钮
    private TextView forgetpsd;//忘记密码
    private ImageView back;//后退按钮
    private EditText phone;//手机号
    private EditText password;//密码
    private ImageView show_notshow;//密码显示选择框
    private int seepsd = 0;
    private String fromtag = "";

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_login"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView)findViewById(AppResource.getIntValue("id","back_login"));
        phone = (EditText)findViewById(AppResource.getIntValue("id","phone_login"));
        password = (EditText)findViewById(AppResource.getIntValue("id","password_login"));
        forgetpsd = (TextView)findViewById(AppResource.getIntValue("id","forget_password"));
        show_notshow = (ImageView)findViewById(AppResource.getIntValue("id","show_notshow_login"));
        login = (Button)findViewById(AppResource.getIntValue("id","login_btn_login"));

//        增加忘记密码的下划线
        forgetpsd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        forgetpsd.setOnClickListener(this);
        show_notshow.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        //接受从哪个fragment触发的登录
        Bundle bundle = getIntent().getExtras();
        fromtag = bundle.getString("fromtag");
    }

    @Override
    public void onClick(View view) {
        Bitmap notshow = BitmapFactory.decodeResource(this.getResources(), AppResource.getIntValue("drawable", "password_not_show"));
        Bitmap show = BitmapFactory.decodeResource(this.getResources(), AppResource.getIntValue("drawable", "password_show"));
        int id = view.getId();
        if(id == AppResource.getIntValue("id","back_login")){
            //后退到准备登录界面
            Intent intent = new Intent(LoginActivity.this,ReadyLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fromtag",fromtag);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            LoginActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                    AppResource.getIntValue("anim","push_right_out"));
        }else if(id == AppResource.getIntValue("id","forget_password")){
            //进入忘记密码界面
            Intent intent = new Intent(LoginActivity.this,ForgetPsdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fromtag",fromtag);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            LoginActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
                    AppResource.getIntValue("anim","push_left_out"));
        }else if(id == AppResource.getIntValue("id","show_notshow_login")){
            //切换选择框，显示或隐藏密码
            if(seepsd == 0){
                show_notshow.setImageBitmap(show);
                password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                seepsd = 1;
            }else if(seepsd == 1){
                show_notshow.setImageBitmap(notshow);
                password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                seepsd = 0;
            }
        }else if(id == AppResource.getIntValue("id","login_btn_login")){
            //点击登录
            String mypsd = password.getText().toString().trim();
            String myphone = phone.getText().toString().trim();
            String ID = getDeviceID();
            if (checkPhone(myphone)) {
                if (!"".equals(mypsd)) {
                    if (mypsd.length() >= 6) {
                        requestForLogin(myphone, mypsd, "", ID);
                    } else {
                        Toast.makeText(LoginActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    //获取手机设备唯一标识
    private String getDeviceID(){
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    //点击输入框外侧时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isHideInput(v,ev)){
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断当前点击区域是对输入框外侧还是内侧
    private boolean isHideInput(View v,MotionEvent ev){
        boolean ishideinput = false;
        if (v != null && v instanceof EditText){
            int[] l = {0,0};
            v.getLocationInWindow(l);
            int lleft = l[0];
            int ltop = l[1];
            int ldown = ltop + v.getHeight();
            int rightleft = lleft+ v.getWidth();
            if (ev.getX() > lleft && ev.getX() < rightleft && ev.getY() > ltop && ev.getY() < ldown){
                ishideinput = false;
            }else {
                ishideinput = true;
            }
        }
        return ishideinput;
    }

    //收起软键盘
    private void HideSoftInput(IBinder windowtoken){
        if (windowtoken != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowtoken,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //检查手机号
    private boolean checkPhone(String number){
        boolean ischecked = false;
        if (!"".equals(number) && number.length() > 0){
            if(Utils.checkPhoneNumber(number)){
                ischecked = true;
            }else {
                Toast.makeText(LoginActivity.this,"不是合法的手机号",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(LoginActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
        }
        return ischecked;
    }

    public void requestForLogin(final String mobile,final String password,String iosID,String androidID){
        loadingdialog = PromptManager.showLoadDataDialog(LoginActivity.this, "登录中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String SendURL = Constants.CommonURL;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp",timestamp);
        String sign = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForLogin + "timestamp" + timestamp
                + Constants.privateKey;
        sign = MD5.getMessageDigest(sign.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method",ConstantsAPI.requestForLogin);
        params.put("mobile",mobile);
        params.put("password",MD5.getMessageDigest(password.getBytes()).toUpperCase());
        params.put("iosID",iosID);
        params.put("androidID",androidID);
        client.post(SendURL,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(statusCode == 200){
                    Log.e("LoginActivity","返回值为" + new String(responseBody));
                    String backjson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backjson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)){
                            String userID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("userID");
                            String nick = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("nick");
                            String mainImage = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mainImage");
                            String sex = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("sex");

                            String supplierID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("supplierID");

                            // 用户等级信息
                            String levelFlag = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag");
                            String levelID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelID");
                            String levelName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelName");
                            String point = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("point");

                            String sex1 = null;
                            int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");

                            if ("1".equals(sex)){
                                sex1 = "男";
                            }else if("2".equals(sex)){
                                sex1 = "女";
                            }else if ("0".equals(sex)){
                                sex1 = "保密";
                            }
                            //功能开放标志
                            String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
                            String openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");
                            String openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");

                            //保存信息
                            SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences("userinfo",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("newMessageCount",newMessageCount);
                            editor.putString("userID",userID);
                            editor.putString("username",mobile);
                            editor.putString("password",MD5.getMessageDigest(password.getBytes()).toUpperCase());
                            editor.putString("nickname",nick);
                            if ("".equals(point)) {
                                editor.putInt("point", 0);
                            } else {
                                editor.putInt("point", Math.round(Float.parseFloat(point)));
                            }
                            editor.putString("sex", sex1);
                            editor.putString("headerImage", mainImage);
                            editor.putBoolean("loginstate",true);
                            editor.putBoolean("autologin",true);

                            // 用户等级信息全部保存
                            editor.putString("levelID", levelID);
                            editor.putString("levelName", levelName);
                            editor.putString("levelFlag", levelFlag);

                            editor.putString("openShopFlag",openShopFlag);
                            editor.putString("openZTFlag",openZTFlag);
                            editor.putString("openInvoiceFlag",openInvoiceFlag);
                            editor.putString("invitationCode",jsonObject.getJSONObject("response").
                                    getJSONObject("userInfo").getString("invitationCode"));
                            editor.commit();
                            Constants.userID = userID;
                            loadingdialog.dismiss();

                            Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                            // 发送登录成功广播
                            Intent intent1 = new Intent();
                            intent1.setAction(MainActivity.BROADCAST_ACTION);
                            LoginActivity.this.sendBroadcast(intent1);
                            //点击购物车
                            if("cartfragment".equals(fromtag)){
                                MainActivity.mPager.setCurrentItem(3,false);
                            }
                            //点击我的
                            if("minefragment".equals(fromtag)){
                                MainActivity.mPager.setCurrentItem(4,false);
                            }

                            //极光推送设备标签和别名
                            Set<String> tags_set = new HashSet<>();
                            if (!"".equals(supplierID) && supplierID != null){
                                //代表是商家
                                tags_set.add("110");
                            }else {
                                tags_set.add("120");
                            }
                            Log.i("loginSuccess","UserID =" + userID);
                            JPushInterface.setAliasAndTags(LoginActivity.this,userID,tags_set);
                            LoginActivity.this.finish();
                            LoginActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                                    AppResource.getIntValue("anim","push_right_out"));

                        }else {
                            loadingdialog.dismiss();
                            Toast.makeText(LoginActivity.this,"账号或密码错误",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingdialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                loadingdialog.dismiss();
                Toast.makeText(LoginActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ReadyLoginActivity.class);
        intent.putExtra("fromtag", fromtag);
        startActivity(intent);
        finish();
        LoginActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                AppResource.getIntValue("anim","push_right_out"));
    }
}
