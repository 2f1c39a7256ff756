/*
 * Resets a forgotten password using the phone number and an SMS code. Every click on the screen
 * goes to onClick, which does one of four things: return to LoginActivity, request a code, toggle
 * password visibility, or check the form and submit the reset. Both server calls post to
 * Constants.CommonURL with a formatted timestamp and an uppercase MD5 "sign" built from the app
 * key, the method name, that timestamp and the private key. A successful code request starts a
 * 60-second TimeCount that keeps the send button disabled and shows the seconds left. A successful
 * reset stores the phone number and the hashed password in the "userinfo" preferences, marks the
 * user as logged out, and returns to login with the incoming "fromtag".
 */
package dravara.android.TempletShop.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPsdActivity extends BaseActivity {
	private ImageView back,show_notshow;
	private EditText phone,sendCode,password,repassword;
	private Button sendCode_btn;
	private Button config;
	/**
	 * Password visibility state: 0 means the password field is masked and 1 means it shows plain
	 * text; the show_notshow click flips it.
	 */
	private int seepsd = 0;
	/**
	 * Read from the launching intent in processLogic and handed back to LoginActivity on every
	 * exit path, so the login screen sees the same value it sent.
	 */
	private String fromtag = "";
	/**
	 * Stays null until the first successful code request; onDestroy cancels it only when it
	 * exists.
	 */
	private TimeCount time;
	/**
	 * Set false as soon as a send-code click is accepted, so a second tap is ignored while a
	 * request is in flight; it is restored after a failed check or when the response handlers run.
	 */
	private boolean sendCodeEnable = true;
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_forgetpsd"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back_forgetpsd"));
		phone = (EditText) findViewById(AppResource.getIntValue("id", "phone_forgetpsd"));
		sendCode = (EditText) findViewById(AppResource.getIntValue("id", "sendCode_forgetpsd"));
		sendCode_btn=(Button) findViewById(AppResource.getIntValue("id", "sendCode_btn_forgetpsd"));
		password = (EditText) findViewById(AppResource.getIntValue("id", "password_forgetpsd"));
		repassword = (EditText) findViewById(AppResource.getIntValue("id", "repassword_forgetpsd"));
		show_notshow=(ImageView) findViewById(AppResource.getIntValue("id", "show_notshow_forgetpsd"));
		config=(Button) findViewById(AppResource.getIntValue("id", "config_btn_forgetpsd"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		sendCode_btn.setOnClickListener(this);
		show_notshow.setOnClickListener(this);
		config.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Requires the launching intent to carry an extras bundle; getExtras() returns null
		// without one, and this call would then throw.
		fromtag = this.getIntent().getExtras().getString("fromtag");
	}

	@Override
	public void onClick(View v) {
		// Both icons are decoded on every click, although only the visibility toggle branch uses
		// them.
		Bitmap bmp_not = BitmapFactory.decodeResource(getResources(), AppResource.getIntValue("drawable", "password_not_show"));
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), AppResource.getIntValue("drawable", "password_show"));
		// Ids are resolved by name through AppResource, the same lookups used in findViewById, so
		// each branch matches the view bound there.
		int vid = v.getId();
		if(vid == AppResource.getIntValue("id", "back_forgetpsd")){
			Intent intent = new Intent(ForgetPsdActivity.this,
					LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			intent.putExtras(bundle);

			startActivity(intent);
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}
		else if(vid == AppResource.getIntValue("id", "sendCode_btn_forgetpsd")){
			if(sendCodeEnable){
				sendCodeEnable = false;
				String phonenumber = phone.getText().toString().trim();
				if(checkPhone(phonenumber)){
					// The flag stays false here; the response callbacks set it back.
					requestForConfirmCode(phonenumber);
				}else {
					// A bad number gets a toast from checkPhone, so the only thing to do here is
					// reopen the guard.
					sendCodeEnable = true;
				}
			}
		}
		else if(vid == AppResource.getIntValue("id", "show_notshow_forgetpsd")){
			if(seepsd == 0){
				show_notshow.setImageBitmap(bmp);
				// Only the first password field changes; repassword stays masked whatever seepsd
				// is.
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepsd = 1;
			}else if(seepsd == 1){
				show_notshow.setImageBitmap(bmp_not);
				password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepsd = 0;
			}
		}
		else if(vid == AppResource.getIntValue("id", "config_btn_forgetpsd")){
			String password1 = password.getText().toString().trim();
			String password2 = repassword.getText().toString().trim();
			String phonenumber = phone.getText().toString().trim();
			String deviceID = getDeviceID();
			// checkPhone shows its own toast on failure, so this branch has no else.
			if(checkPhone(phonenumber)){
				String confirmcode = sendCode.getText().toString().trim();
				if(!"".equals(confirmcode)){
					if(!"".equals(password1)){
						// The length is checked after trimming, so " 12345 " becomes 5 characters
						// and is rejected.
						if(password1.length()>=6){
							if(password1.equals(password2)){
								// Android always sends an empty iOS id; the device id goes in
								// androidID.
								String iosID = "";
								requestForResetPassword(phonenumber, confirmcode, password1, iosID, deviceID);
							}else {
								Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
						}
						
					}else {
						Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen; the steps after it open login with fromtag,
		// the same as the back icon does.
		super.onBackPressed();
		Intent intent = new Intent(ForgetPsdActivity.this,
				LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("fromtag", fromtag);
		intent.putExtras(bundle);

		startActivity(intent);
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	/**
	 * getDeviceId needs the phone-state permission; its result is sent to the server as androidID.
	 */
	private String getDeviceID(){
		TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	//检查输入的手机号是否正确
	private boolean checkPhone(String number){
		boolean isTrue = false;
		// An empty number gets the "can't be empty" toast; a non-empty one has its format checked
		// by Utils.checkPhoneNumber.
		if(!"".equals(number)&&number.length()>0){
			if(Utils.checkPhoneNumber(number)){
				isTrue = true;
			}else {
				Toast.makeText(ForgetPsdActivity.this, "不是合法的手机号", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(ForgetPsdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
		return isTrue;
	}
	public void requestForConfirmCode(String number){
		// The button is disabled before the request goes out. It becomes clickable again from the
		// error paths or from TimeCount.onFinish after a successful send.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForConfirmCode);
		params.put("mobile", number);
		params.put("smsTypeID", "2");
		//request time
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Local time in yyyy-MM-dd HH:mm:ss; the same string is sent and used in the sign, so the
		// two always agree.
		String timestamp=df.format(new Date());
		params.put("timestamp", timestamp);
		//计算加密数据sign
		String orgin = "appKey"+Constants.appKey+"method"+ConstantsAPI.requestForConfirmCode+"timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase(); //MD5(appKey + method +timestamp+secret);
		params.put("sign", sign);
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only an HTTP 200 body is parsed; its JSON "status" is read as a string and
				// compared with "200".
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(backJson);

						String state = jsonObj.getString("status");
						if ("200".equals(state)) {
							// 60000 ms in total with 1000 ms ticks. With 42500 ms left, the label
							// shows 42 by integer division.
							time=new TimeCount(60000, 1000);
							time.start();
							// The guard reopens at once, but the timer keeps the button
							// unclickable until it finishes.
							sendCodeEnable = true;
							Toast.makeText(ForgetPsdActivity.this, "注意查收验证码", Toast.LENGTH_SHORT).show();
						} else {
							sendCode_btn.setClickable(true);
							sendCodeEnable = true;
							Toast.makeText(ForgetPsdActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendCode_btn.setClickable(true);
						sendCodeEnable = true;
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network or HTTP error the button and the guard are restored so the user can
				// retry.
				error.printStackTrace();
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(ForgetPsdActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 重置密码
	 * @param mobile
	 * @param confirmCode
	 * @param newpassword
	 */
	public void requestForResetPassword(String mobile,String confirmCode,String newpassword,String iosID,String androidID){
		// The loading dialog stays up until a response arrives; it is dismissed on success, on an
		// error status, on a JSON error and on failure.
		final Dialog dialog=PromptManager.showLoadDataDialog(this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();

		//request time
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp=df.format(new Date());
		params.put("timestamp", timestamp);
		
		// The sign scheme matches the code request but uses the reset method name, so each request
		// is signed for its own method.
		String orgin = "appKey"+Constants.appKey+"method"+ConstantsAPI.requestForResetPassword+"timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase(); //MD5(appKey + method +timestamp+secret);
		params.put("sign", sign);
		
		params.put("method", ConstantsAPI.requestForResetPassword);
		params.put("mobile", mobile);
		// The SMS code the user typed is sent as randomCode.
		params.put("randomCode", confirmCode);
		params.put("newPassword", newpassword);
		params.put("iosID", iosID);
		params.put("androidID", androidID);
		
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(backJson);

						String state = jsonObj.getString("status");
						if ("200".equals(state)) {
							// Saves the mobile number as username and the uppercase MD5 of the new
							// password, and sets loginstate to false so the user has to log in
							// again; commit writes synchronously.
							SharedPreferences sp=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("username", mobile);
							editor.putString("password", MD5.getMessageDigest(newpassword.getBytes()).toUpperCase());
							editor.putBoolean("loginstate", false);
							editor.commit();
							dialog.dismiss();
							Toast.makeText(ForgetPsdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(ForgetPsdActivity.this,
									LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("fromtag", fromtag);
							intent.putExtras(bundle);

							startActivity(intent);
							// Finishing here keeps Back on the login screen from returning to this
							// form.
							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
						} else {
							dialog.dismiss();
							Toast.makeText(ForgetPsdActivity.this, "请检查输入是否正确", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(ForgetPsdActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
			}
		});
			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating the button after the activity
		// is gone.
		if (time != null) {
			time.cancel();
		}
	}
	/**
	 * An inner class rather than a static one, so its callbacks can reach sendCode_btn and
	 * getResources directly.
	 */
	class TimeCount extends CountDownTimer 
    {
        public TimeCount(long millisInFuture, long countDownInterval) 
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
        public void onFinish() //计时完毕时触发
        {
        	// When the countdown ends, the button goes back to the red background and white label
        	// and can be clicked again.
        	Drawable drawable =getResources().getDrawable(AppResource.getIntValue("drawable", "red_shape"));
            sendCode_btn.setBackground(drawable);
        	sendCode_btn.setText("获取验证码");
        	sendCode_btn.setTextColor(Color.WHITE);
            sendCode_btn.setClickable(true);
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
        public void onTick(long millisUntilFinished)  //计时过程显示
        {
        	// Runs once per second: gray background, unclickable, label counting down.
        	Drawable drawable =getResources().getDrawable(AppResource.getIntValue("drawable", "gray_shape"));
            sendCode_btn.setBackground(drawable);
        	sendCode_btn.setClickable(false);
        	sendCode_btn.setText("重新获取("+millisUntilFinished / 1000 +")");
        	sendCode_btn.setTextColor(Color.GRAY);
        }
    }
}
