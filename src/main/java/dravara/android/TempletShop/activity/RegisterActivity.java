/*
 * Drives a sign-up screen that collects a mobile number, an SMS code, a password typed twice and,
 * when the stored "openInvitationCodeFlag" preference is not "0", an invitation code. Every tap
 * reaches onClick, which validates input in a fixed order and then calls requestForConfirmCode or
 * requestForRegist. A successful registration chains into requestForLogin. All three post to
 * Constants.CommonURL with a method name, a "yyyy-MM-dd HH:mm:ss" timestamp and an upper-cased MD5
 * sign built from appKey, method, timestamp and privateKey. A login with status "200" fills the
 * "userinfo" preferences, broadcasts to MainActivity and sets JPush alias and tags before
 * finishing. The inner TimeCount locks the send-code button for sixty seconds after the server
 * accepts a code request.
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
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every layout, id, drawable, anim and style is resolved by its string name through
 * AppResource.getIntValue rather than through generated resource constants.
 */
public class RegisterActivity extends BaseActivity {

	private ImageView back, show_notshow, agree;
	private EditText phone, password, repassword, sendCode, number_invitation;
	private LinearLayout agree_ll, protocol;
	private Button register, sendCode_btn;
	private static RegisterActivity instance;
	/**
	 * Password visibility state: 0 while the password field is masked, 1 while it is shown. Only
	 * the show_notshow branch of onClick reads or changes it.
	 */
	private int seepsd = 0;
	/**
	 * Copied from the launching intent in processLogic. It is handed back to ReadyLoginActivity on
	 * back, and after a login attempt "cartfragment" selects pager page 3 and "minefragment"
	 * selects page 4.
	 */
	private String fromtag = "";
	/**
	 * Stays null until the first code request that returns status "200". onDestroy cancels it only
	 * when it has been set.
	 */
	private TimeCount timeCount;
    /**
     * True while the agreement box is ticked. When it is cleared, the register button is made
     * unclickable.
     */
    private boolean agreeflag = true;
	View line3;
    /**
     * Read in processLogic from the "appinfo" preferences, defaulting to "0". The register branch
     * of onClick reads it again to decide whether to send the invitation field's text or an empty
     * string.
     */
    String openInvitationCodeFlag = "";

    /**
     * Returns the activity recorded by processLogic. If none has been recorded yet, it builds one
     * with the constructor and caches it in the static field.
     */
    public static RegisterActivity getInstance() {

        if (null == instance) {
            instance = new RegisterActivity();
        }
        return instance;

    }

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {

        setContentView(AppResource.getIntValue("layout", "activity_register"));

    }

    @Override
    protected void findViewById() {

        // Each view is fetched by its id name. line3 is the divider that processLogic shows or
        // hides together with number_invitation.
        back = ((ImageView) this.findViewById(AppResource.getIntValue("id", "back")));
        phone = ((EditText) findViewById(AppResource.getIntValue("id", "phone_register")));
        sendCode = ((EditText) findViewById(AppResource.getIntValue("id", "sendCode_register")));
        sendCode_btn = ((Button) findViewById(AppResource.getIntValue("id", "sendCode_btn_register")));
        password = ((EditText) findViewById(AppResource.getIntValue("id", "password_register")));
        repassword = ((EditText) findViewById(AppResource
                .getIntValue("id", "repassword_register")));
        number_invitation=((EditText)findViewById(AppResource.getIntValue("id","number_invitation")));
        show_notshow = ((ImageView) this.findViewById(AppResource.getIntValue("id", "show_notshow_register")));

        register = ((Button) findViewById(AppResource.getIntValue("id", "register_btn")));
        protocol = ((LinearLayout) findViewById(AppResource.getIntValue("id", "protocol")));
        agree_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "agree_ll"));
        agree = ((ImageView) this.findViewById(AppResource.getIntValue("id", "agree")));
        line3=findViewById(AppResource.getIntValue("id","view3"));
    }

    @Override
    protected void setListener() {

        // All six clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        back.setOnClickListener(this);
        sendCode_btn.setOnClickListener(this);
        show_notshow.setOnClickListener(this);
        register.setOnClickListener(this);
        protocol.setOnClickListener(this);

        agree_ll.setOnClickListener(this);
    }

    /**
     * Expects the launching intent to carry extras, because getExtras() is dereferenced directly.
     * If the "fromtag" key is absent, fromtag becomes null, and the later "cartfragment" and
     * "minefragment" equality checks then simply fail.
     */
    @Override
    protected void processLogic() {

        // 获取从哪个页面跳转过来的标记
        fromtag = this.getIntent().getExtras().getString("fromtag");
        // From here on, getInstance returns this running activity instead of constructing a new
        // one.
        instance = this;
        SharedPreferences sp = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
        openInvitationCodeFlag = sp.getString("openInvitationCodeFlag", "0");
        // "0", or a missing key (which also yields "0"), hides both the divider and the invitation
        // field. Any other value shows them.
        if("0".equals(openInvitationCodeFlag)){
            line3.setVisibility(View.GONE);
            number_invitation.setVisibility(View.GONE);
        }
        else {
            line3.setVisibility(View.VISIBLE);
            number_invitation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击同意 响应
    * */
	public void agreeProtocol() {
		// Ticks the agreement box again and restores the register button's background and
		// clickability, matching the else branch of the agree_ll toggle in onClick.
		Bitmap agree_p = BitmapFactory
				.decodeResource(getResources(), AppResource.getIntValue("drawable", "multiple_choice_p"));
		agreeflag = true;
		agree.setImageBitmap(agree_p);
		register.setBackgroundResource(AppResource.getIntValue("drawable", "btn_shape"));
		register.setClickable(true);
	}

	// 触摸其他部分，键盘消失
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is tested, so the keyboard check runs once per gesture. The event is
		// then passed on unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus(); // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev); // 必不可少，否则所有的组件都不会有TouchEvent了
	}

	// 判断是否隐藏键盘
	private boolean isHideInput(View v, MotionEvent ev) {
		// Returns true only when the focused view is an EditText and the touch falls outside its
		// window rectangle. For example, an EditText at (40,200) that is 300 by 50 gives left 40,
		// top 200, right 340 and bottom 250. A touch at (100,230) returns false, and a touch at
		// (100,300) returns true. The comparisons are strict, so a touch exactly on an edge counts
		// as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false; // 点击位置在EditText的输入范围内，不做任何处理
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A null token, for example a view not attached to a window, skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Blocks repeated taps on the send-code button while a request is pending. onClick clears it
	 * before validating. It is set back when the phone check fails, on any parsed server status,
	 * and on network failure.
	 */
	private boolean sendCodeEnable = true;

	@Override
	public void onClick(View view) {
		// 判断是否显示密码
		Bitmap img_password_no = BitmapFactory.decodeResource(getResources(),
                AppResource.getIntValue("drawable", "password_not_show"));
		Bitmap img_password_yes = BitmapFactory.decodeResource(getResources(),
                AppResource.getIntValue("drawable", "password_show"));
		Bitmap agree_p = BitmapFactory
				.decodeResource(getResources(), AppResource.getIntValue("drawable", "multiple_choice_p"));
		Bitmap agree_n = BitmapFactory
				.decodeResource(getResources(), AppResource.getIntValue("drawable", "multiple_choice_n"));

        int viewID = view.getId();
        // Back arrow: reopens ReadyLoginActivity with the same fromtag, then finishes with a
        // right-slide animation, as onBackPressed does.
        if (viewID == AppResource.getIntValue("id", "back")) {
                Intent intent_login = new Intent(this,
                        ReadyLoginActivity.class);
                Bundle bundle_login = new Bundle();
                bundle_login.putString("fromtag", fromtag);
                intent_login.putExtras(bundle_login);
                startActivity(intent_login);
                this.finish();
                this.overridePendingTransition(
                        AppResource.getIntValue("anim", "push_right_in"),
                        AppResource.getIntValue("anim", "push_right_out"));

        } else if (viewID == AppResource.getIntValue("id", "sendCode_btn_register") && sendCodeEnable) {
                    // The flag is cleared before validation so that a second tap is ignored.
                    // checkPhone has already shown its own toast when it returns false, so the
                    // else branch only reopens the flag.
                    sendCodeEnable = false;
                    String phonenumber = phone.getText().toString().trim();
                    if (checkPhone(phonenumber)) {
                        requestForConfirmCode(phonenumber);
                    } else {
                        sendCodeEnable = true;
                    }

        } else if (viewID == AppResource.getIntValue("id", "show_notshow_register")) {
                 // setInputType replaces the whole input type, so TYPE_CLASS_TEXT is combined with
                 // the variation each time. Only the first password field is toggled; repassword
                 // keeps its own type.
                 if (seepsd == 0) {
                    show_notshow.setImageBitmap(img_password_yes);
                    // 显示密码
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    seepsd = 1;
                } else if (seepsd == 1) {
                    show_notshow.setImageBitmap(img_password_no);
                    // 不显示密码
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    seepsd = 0;
                }

			//点击注册按钮 响应
        } else if (viewID == AppResource.getIntValue("id", "register_btn")) {
                // Rules are checked in order and only the first failure is reported: phone
                // (checkPhone shows its own toast), a non-empty SMS code, a non-empty password, a
                // trimmed length of at least 6, then a match with the repeat. For example, "abc12"
                // fails on length even if the repeat differs. iosID is always sent empty.
                // agreeflag is not read here, so the button's clickability is what gates this
                // branch.
                String myPassword = password.getText().toString().trim();
				String repasswordString = repassword.getText().toString().trim();
				String phoneString = phone.getText().toString().trim();
				String invitationCodeNumber="";
				String iosID = "";
				String androidID = getDeviceID();
				if(checkPhone(phoneString)){
					String randomCode = sendCode.getText().toString().trim();
					// When the invitation field is hidden, invitationCodeNumber stays "" and is
					// sent that way.
					if(!"0".equals(openInvitationCodeFlag)){
						invitationCodeNumber=number_invitation.getText().toString().trim();
					}
					if (!"".equals(randomCode)) {//验证验证码不为空

						if (!"".equals(myPassword)) {
							if (myPassword.length() >= 6) {
								if (myPassword.equals(repasswordString)) {
									requestForRegist(phoneString, randomCode, myPassword,invitationCodeNumber, iosID, androidID);
								} else {
									Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RegisterActivity.this, "密码最小长度6位", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(RegisterActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
					}

				}

			// 是否同意
        } else if (viewID == AppResource.getIntValue("id", "agree_ll")) {
                // Toggles the agreement box. Unticking swaps the button background and calls
                // setClickable(false). Ticking again does the same work as agreeProtocol.
                if (agreeflag) {
					agreeflag = false;
					agree.setImageBitmap(agree_n);
					register.setBackgroundResource(AppResource.getIntValue(
                            "drawable", "green_shapes"));
					register.setClickable(false);
				} else {
					agreeflag = true;
					agree.setImageBitmap(agree_p);
					register.setBackgroundResource(AppResource.getIntValue(
                            "drawable", "btn_shape"));
					register.setClickable(true);
				}

			// 跳转到协议页面
        } else if (viewID == AppResource.getIntValue("id", "protocol")) {
                // Opens WebViewActivity with linkUrl set to Constants.Hosturl +
                // "page/agreement.html?siteID=" + Constants.siteID, a fixed title, and
                // protocol=true.
                Intent intent = new Intent(RegisterActivity.this,
                        WebViewActivity.class);
                Bundle bundle_protocol = new Bundle();
                // 获取协议URL
                String protocolURL = Constants.Hosturl + "page/"
                        + "agreement.html" + "?siteID="
                        + Constants.siteID;
                bundle_protocol.putString("linkUrl", protocolURL);
                bundle_protocol.putString("titlename", "用户注册服务协议");
                bundle_protocol.putBoolean("protocol", true);
                intent.putExtras(bundle_protocol);
                startActivity(intent);
                overridePendingTransition(
                        AppResource.getIntValue("anim", "push_left_in"),
                        AppResource.getIntValue("anim", "push_left_out"));

		}

	}

	// 获取设备id
	private String getDeviceID() {
		// Returns TelephonyManager.getDeviceId(), which the platform gates behind the
		// READ_PHONE_STATE permission. The same value is sent as androidID to the code, register
		// and login requests.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	// 检测电话号码
	private boolean checkPhone(String phoneString) {
		// Returns true only when the number is non-empty and Utils.checkPhoneNumber accepts it.
		// Each failing case shows its own toast. Callers pass trimmed EditText text, which is
		// never null.
		boolean result = false;
		if (!"".equals(phoneString) && phoneString.length() > 0) {
			if (Utils.checkPhoneNumber(phoneString)) {
				result = true;
			} else {
				Toast.makeText(RegisterActivity.this, "不是合法的手机号",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		}
		return result;
	}

	/**
	 * 请求验证码
	 * 
	 * @param mobile
	 *            用户输入手机号
	 */
	public void requestForConfirmCode(String mobile) {
		// The button stays unclickable for the request. A non-"200" status or a network failure
		// makes it clickable again, while a "200" status leaves it to TimeCount.onFinish.
		sendCode_btn.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		final String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		params.put("method", ConstantsAPI.requestForConfirmCode);
		params.put("mobile", mobile);
		params.put("androidID", getDeviceID());
		params.put("smsTypeID", "1");

		// 格式化时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		params.put("timestamp", date);

		// md5期间的加密方法需要按照英文字母排序
		// 按照英文字母顺序，第一位是appKey，第二位是method，第三位是timestamp，最后拼接上privateKey。
		StringBuilder orgin = new StringBuilder();
		// Produces one string with no separators: "appKey" + appKey + "method" + method name +
		// "timestamp" + date + privateKey. The mobile and androidID parameters are not part of it.
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForConfirmCode);
		orgin.append("timestamp" + date);
		orgin.append(Constants.privateKey);
		// The digest of the concatenated bytes is upper-cased and sent as "sign". The server can
		// only match it because "date" is the same string put in the timestamp parameter.
		String md5OrginString = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		// 签名
		params.put("sign", md5OrginString);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					Log.e("RegistActivity", "返回值为" + new String(responseBody));
					String back = new String(responseBody);

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(back);

						// The JSON "status" field is compared as the string "200". For any other
						// status, the server's "message" text is shown and the button is reopened.
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							// 60000 ms in total with 1000 ms ticks, so the button label counts
							// down roughly one number per second for a minute.
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
							// The flag reopens at once, but the button itself stays unclickable
							// until the countdown finishes, so that blocks another request.
							sendCodeEnable = true;
							Toast.makeText(RegisterActivity.this, "注意查收验证码",
									Toast.LENGTH_SHORT).show();
						} else {
							sendCode_btn.setClickable(true);
							String error = jsonObject.getString("message");
							sendCodeEnable = true;
							Toast.makeText(RegisterActivity.this, error,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A network failure restores both guards, letting the user tap again right away.
				sendCode_btn.setClickable(true);
				sendCodeEnable = true;
				Toast.makeText(RegisterActivity.this, "网络状况不佳，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 注册接口
	 * 
	 * @param mobile
	 *            手机号
	 * @param confirmcode
	 *            验证码
	 * @param password
	 *            密码
	 * @param invitation
	 *            邀请码
	 * @param iosID
	 *            ios的ID
	 * @param androidID
	 *            android设备的ID
	 */
	public void requestForRegist(final String mobile, final String confirmcode,
			final String password, final String invitation, final String iosID,
			final String androidID) {
		// The loading dialog opens before the post and is dismissed once the JSON status has been
		// read, or on failure.
		final Dialog dialog = PromptManager.showLoadDataDialog(RegisterActivity.this, "");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		final String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		// Uses the same signing scheme as the code request, with the register method name. The
		// timestamp is computed once so that the signed value and the sent value match.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder orgin = new StringBuilder();
		// 按照英文字母顺序，第一位是appKey，第二位是method，第三位是timestamp，最后拼接上privateKey。
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForRegist);
		orgin.append("timestamp" + timestamp);
		orgin.append(Constants.privateKey);
		String md5OrginString = MD5.getMessageDigest(orgin.toString()
				.getBytes()).toUpperCase();
		params.put("sign", md5OrginString);
		params.put("method", ConstantsAPI.requestForRegist);
		params.put("mobile", mobile);
		params.put("randomCode", confirmcode);
		// The password is sent as typed here, whereas requestForLogin sends its upper-cased MD5.
		params.put("password", password);
		params.put("invitationCode", invitation);
		params.put("iosID", iosID);
		params.put("androidID", androidID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					JSONObject jsonObject;
					String backJson = new String(responseBody);
					try {
						jsonObject = new JSONObject(backJson);
						String result;
						result = jsonObject.getString("status");
						dialog.dismiss();
						// On "200", "onlyid" in the "buildcar" preferences is reset to 0, and the
						// user is logged in with the same mobile and typed password and an empty
						// iosID. Any other status shows a generic toast rather than the server's
						// message.
						if ("200".equals(result)) {
							SharedPreferences buildcar =getSharedPreferences("buildcar", MODE_PRIVATE);
							buildcar.edit().putInt("onlyid", 0).commit();
							requestForLogin(mobile, password, "", androidID);
						} else {
							Toast.makeText(RegisterActivity.this, "请检查填写是否正确", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(RegisterActivity.this, "网络状况不佳",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Uses the inherited loadingdialog field rather than a local dialog. Whatever the outcome,
	 * once a response or failure arrives this screen finishes.
	 */
	public void requestForLogin(String mobile, final String password,
			String iosID, String androidID) {

		loadingdialog = PromptManager.showLoadDataDialog(
				RegisterActivity.this, "登录中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		final String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		StringBuilder orgin = new StringBuilder();
		orgin.append("appKey" + Constants.appKey);
		orgin.append("method" + ConstantsAPI.requestForLogin);
		orgin.append("timestamp" + timestamp);
		orgin.append(Constants.privateKey);
		String md5OrginString = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", md5OrginString);
		params.put("method", ConstantsAPI.requestForLogin);
		params.put("mobile", mobile);
		// The password is sent as an upper-cased MD5, and that same hash is stored under
		// "password" after success.
		params.put("password", MD5.getMessageDigest(password.getBytes()).toUpperCase());
		params.put("iosID", iosID);
		params.put("androidID", androidID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {

					JSONObject jsonObject;
					String backJson = new String(responseBody);
					try {
						jsonObject = new JSONObject(backJson);

						String result;
						result = jsonObject.getString("status");

						if ("200".equals(result)) {

							// 登录成功取值
							String userID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("userID");
							String nickname = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("nick");
							String headerImage = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mainImage");
							String sex = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("sex");
							// 取供应商ID判断是否是供应商
							String supplierID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("supplierID");
							// 等级标识
							String levelFlag = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag");
							String levelID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelID");
							String levelName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelName");
							String point = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("point");
							// optInt turns a missing or non-numeric newMessageCount into 0. The
							// other fields use getString and need their keys present.
							int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
							String sex_string = null;
							// Maps "1", "2" and "0" to male, female and undisclosed labels. Any
							// other value leaves sex_string null, and null is what gets stored
							// under "sex".
							if ("1".equals(sex)) {
								sex_string = "男";
							} else if ("2".equals(sex)) {
								sex_string = "女";
							} else if ("0".equals(sex)) {
								sex_string = "保密";
							}

							// 读取精品微商转发开关
							String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
							String openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");
							String openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");
							SharedPreferences sp = getSharedPreferences(
									"userinfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();

							editor.putInt("newMessageCount", newMessageCount);
							editor.putString("userID", userID);
							editor.putString("username", mobile);
							editor.putString("password", MD5.getMessageDigest(password.getBytes()).toUpperCase());
							editor.putString("nickname", nickname);
							// An empty point string stores 0. Otherwise the value is parsed as a
							// float and rounded, so "12.5" becomes 13 and "7.4" becomes 7.
							if ("".equals(point)) {
								editor.putInt("point", 0);
							} else {
								editor.putInt("point",
										Math.round(Float.parseFloat(point)));
							}
							editor.putString("sex", sex_string);
							editor.putString("headerImage", headerImage);
							// Both flags are set, so the stored account counts as logged in and
							// marked for automatic login.
							editor.putBoolean("loginstate", true);
							editor.putBoolean("autologin", true);
							editor.putString("levelID", levelID);
							editor.putString("levelName", levelName);
							editor.putString("levelFlag", levelFlag);
							editor.putString("openShopFlag", openShopFlag);
							editor.putString("openZTFlag", openZTFlag);
							editor.putString("openInvoiceFlag", openInvoiceFlag);
							editor.putString("invitationCode", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("invitationCode"));
							editor.commit();
							// Constants.userID is updated as well, so code that reads the static
							// field sees the new user without opening the preferences.
							Constants.userID = userID;

							loadingdialog.dismiss();
							Toast.makeText(RegisterActivity.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							// 登录成功后启动广播
							Intent intent = new Intent();
							// Broadcast only after commit(), so receivers of
							// MainActivity.BROADCAST_ACTION that read "userinfo" see the new
							// values.
							intent.setAction(MainActivity.BROADCAST_ACTION);
							sendBroadcast(intent);
							// 设置别名
							Set<String> tags = new HashSet<>();
							// A non-empty supplierID adds tag "110", otherwise "120". The userID
							// becomes the JPush alias on the next line.
							if (!"".equals(supplierID) && supplierID != null) {
								tags.add("110");
							} else {
								tags.add("120");
							}
							JPushInterface.setAliasAndTags(RegisterActivity.this, userID, tags);

							// Finishes first, then selects a page on the static
							// MainActivity.mPager: 3 for "cartfragment", 4 for "minefragment", and
							// no change for any other fromtag.
							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
							if ("cartfragment".equals(fromtag)) {
								MainActivity.mPager.setCurrentItem(3, false);
							}
							
							if ("minefragment".equals(fromtag)) {
								MainActivity.mPager.setCurrentItem(4, false);
							}

						} else {
							// A non-"200" login status still closes this screen and applies the
							// same page switch, because the account was already registered.
							Toast.makeText(RegisterActivity.this, "网络状况不佳,登录失败",
									Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));

							if ("cartfragment".equals(fromtag)) {
								MainActivity.mPager.setCurrentItem(3, false);
							}

							if ("minefragment".equals(fromtag)) {
								MainActivity.mPager.setCurrentItem(4, false);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network failure during login, the dialog is closed and this screen finishes
				// with the same page switch as the other paths.
				error.printStackTrace();
				Toast.makeText(RegisterActivity.this, "网络状况不佳,登录失败",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource.getIntValue("anim", "push_right_out"));
				if ("cartfragment".equals(fromtag)) {
					MainActivity.mPager.setCurrentItem(3, false);
				}

				if ("minefragment".equals(fromtag)) {
					MainActivity.mPager.setCurrentItem(4, false);
				}
			}
		});
	}

	@Override
    public void onBackPressed() {

		// super.onBackPressed() finishes this activity, then ReadyLoginActivity is started with
		// the same fromtag, as the back arrow does.
		super.onBackPressed();
		startActivity(new Intent(this, ReadyLoginActivity.class).putExtra("fromtag", fromtag));
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}

	// 提示框-同时参与，进入我的会员界面
    private void showStep2Popwindow(String tip) {

        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root's layout parameters come from the PopupWindow's
        // WRAP_CONTENT sizes.
        View view = layoutInflater.inflate(AppResource.getIntValue(
                "layout",
                "update_popwindow"), null);

        // The last argument makes the popup focusable, so it receives key events and touches.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        // Returning false lets every touch through to the popup's own views instead of consuming
        // it here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
// 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });
        // 设置popupwindow显示位置
        popupWindow.setAnimationStyle(AppResource.getIntValue("style",
                "mypopwindow_anim_style"));
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Dims the activity window to 0.7 alpha while the popup is open. The dismiss listener sets
        // it back to 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 监听关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
// 取消背景颜色变暗效果
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
        // popupwindow里的控件处理
        Button exit_sure = (Button) view.findViewById(AppResource.getIntValue("id",
                "exit_sure"));
        exit_sure.setText("现在参加");
        Button exit_cancel = (Button) view.findViewById(AppResource.getIntValue(
                "id", "exit_cancel"));
        exit_cancel.setText("稍后参加");
        TextView dialogtitle = (TextView) view.findViewById(AppResource.getIntValue(
                "id",
                "dialogtitle"));
        TextView dialogtips = (TextView) view.findViewById(AppResource.getIntValue(
                "id", "tv7"));
        dialogtitle.setText("注册成功");
        dialogtips.setText(tip);

        View.OnClickListener mylistener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int viewID = view.getId();
                // Both buttons dismiss the popup and open MainActivity. They then click static
                // views directly (tv5 with MineFragment.allorder, or tv1), so those views must
                // already exist when this runs.
                if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
                        popupWindow.dismiss();
                        // 取消
                        Intent intent1 = new Intent(RegisterActivity.this,
                                MainActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(
                                AppResource.getIntValue("anim", "push_left_in"),
                                AppResource.getIntValue("anim", "push_left_out"));
                        MainActivity.tv5.performClick();
                        MineFragment.allorder.performClick();

                } else if (viewID == AppResource.getIntValue("id", "exit_sure")) {
                        popupWindow.dismiss();
                        // 确定
                        Intent intent = new Intent(RegisterActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(
                                AppResource.getIntValue("anim", "push_right_in"),
                                AppResource.getIntValue("anim", "push_right_out"));
                        MainActivity.tv1.performClick();

                }

            }
        };
        exit_sure.setOnClickListener(mylistener);
        exit_cancel.setOnClickListener(mylistener);

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running countdown so that its ticks stop updating the button once the activity
		// is destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval in milliseconds. requestForConfirmCode
		 * creates it with 60000 and 1000.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
		public void onFinish() {// 计时结束时调用
			// Restores the red background, label and white text, and makes the button clickable
			// again, which is the only place the successful-request path reopens it. @TargetApi is
			// there because View.setBackground needs API 16.
			Drawable draw_red = getResources().getDrawable(
                    AppResource.getIntValue("drawable", "red_shape"));
			sendCode_btn.setBackground(draw_red);
			sendCode_btn.setText("获取验证码");
			sendCode_btn.setTextColor(Color.WHITE);
			sendCode_btn.setClickable(true);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The label uses integer seconds: 45600 ms left gives 45600 / 1000 = 45. Clickability
			// and the gray style are reapplied on every tick.
			Drawable draw_gray = getResources().getDrawable(
                    AppResource.getIntValue("drawable", "gray_shape"));
			sendCode_btn.setBackground(draw_gray);
			sendCode_btn.setClickable(false);
			sendCode_btn.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			sendCode_btn.setTextColor(Color.GRAY);
		}
	}

}
