/*
 * Receives WeChat SDK callbacks after a payment. The launching intent, and each later one, is
 * handed to the SDK, which calls onResp. A pay response with error code 0, -1 or -2 is saved as
 * the payresult string in the setting preferences and the activity closes, while other codes leave
 * it open.
 */
package dravara.android.TempletShop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dravara.android.TempletShop.AppResource;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	
	private IWXAPI api;
	//微信日志
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResource.getIntValue("layout", "pay_result"));
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	/**
	 * 微信发送的请求将回调到onReq方法
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到此方法中
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Mode 0 is private to this app.
		SharedPreferences setting = getSharedPreferences("setting",0);
		// 5: pay response type
		if (resp.getType() == 5) {
			// The int code is compared as text, so -2 becomes "-2" and takes the third branch.
			if ("0".equals(String.valueOf(resp.errCode))) {
				Log.e("WXPayEntryActivity","resp.errCode=0");
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("payresult", "0");
				// commit writes synchronously, so the result is stored before finish runs.
				editor.commit();
				finish();
			}else if ("-1".equals(String.valueOf(resp.errCode))) {
				Log.e("WXPayEntryActivity","resp.errCode=-1");
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("payresult", "-1");
				editor.commit();
				finish();
			}else if ("-2".equals(String.valueOf(resp.errCode))) {
				Log.e("WXPayEntryActivity","resp.errCode=-2");
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("payresult", "-2");
				editor.commit();
				finish();
			}
		}
	}
	

}
