/*
 * Shows the signed-in user's invitation code and lets them share it through a one-key share dialog
 * once a share link has been fetched. The base activity's hooks inflate the layout, bind the back
 * and share views, and register this activity as their click listener. processLogic then reads the
 * code and user ID from the "userinfo" preferences and starts requestForShareUrl. That request's
 * callback stores the returned link in shareUrl and sets canShare, which onClick checks before
 * calling showShare. Until a good reply arrives, or after a failed one, tapping share only shows a
 * toast.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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
 * 加入我们一起
 * 
 * */
public class MyInvitationActivity extends BaseActivity {
    
	private ImageView back;//返回键
	TextView btn_share;//分享
	TextView invitation_code;//邀请码
	
	/**
	 * Link returned by the server, used as title, target and site URL of the share; it stays empty
	 * until a successful reply sets it.
	 */
	String shareUrl = "";
	/**
	 * Gate for the share button: it is set true only when the reply's status is "200" and carries
	 * a link, and set false on an error status or a failed request.
	 */
	boolean canShare = false;
    
  		/**
  		 * No message type is matched, so any message posted here is ignored.
  		 */
  		private Handler handler = new Handler() {
          
  			@Override
  			public void handleMessage(Message msg) {
  				switch (msg.what) {
  				default:
  					break;
  				}
  				
  			}

  		};
  	

	@Override
	protected void loadViewLayout() {
		 setContentView(AppResource.getIntValue("layout", "activity_invitation"));

	}

	@Override
	protected void findViewById() {
		
		btn_share =  (TextView) findViewById(AppResource.getIntValue("id", "btn_share"));
		invitation_code =  (TextView) findViewById(AppResource.getIntValue("id", "my_invitation_number"));
		back =  (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		
		
	}

	@Override
	protected void setListener() {
		
		back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {

		
		// A missing entry yields an empty string, which is shown as the code and sent as the
		// userID parameter.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		invitation_code.setText(sp.getString("invitationCode", ""));
		String userID = sp.getString("userID","");
		requestForShareUrl(userID);
		
	}

	@Override
	protected void showTargetPage() {

		
		
	}

	

	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		// View IDs are resolved by name at runtime through AppResource, so each comparison looks
		// the ID up again.
		if (viewId == AppResource.getIntValue("id", "back"))
		{
			finish();
					// Applied right after finish so the exit uses the right-slide animations.
					overridePendingTransition(
							AppResource.getIntValue("anim", "push_right_in"),
							AppResource.getIntValue("anim", "push_right_out"));
		}
		else if(viewId == AppResource.getIntValue("id", "btn_share"))
		{
			if(canShare)
			{
				String shareProductImg = "http://console.storefront.example/images/logo_icon.png";
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);//获取邀请码
				// The code is read again from preferences rather than from the text view.
				showShare("加入我们一起得返利", "我的邀请码:"+sp.getString("invitationCode", ""), shareProductImg, this.shareUrl);
			}
			else
			{
				Toast.makeText(this, "网络不稳定，请稍后再次进入本界面进行分享", Toast.LENGTH_SHORT).show();
			}
		}
		
	
		
	}
	
	//请求分享参数
	private void requestForShareUrl(String userID)
	{
		// The dialog stays up while the request runs and is dismissed by the callbacks below.
		loadingdialog = PromptManager.showLoadDataDialog(this,"请稍后...");
		loadingdialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		
		// The same timestamp string goes into both the parameters and the signed text, so the two
		// must come from this one value.
		String timestamp  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp",timestamp);
		
		// The signed text is the literal key names followed by their values, in the order appKey,
		// method, timestamp, with the private key appended; userID is sent but not signed.
		String orgin = "appKey"+Constants.appKey+"method"+ConstantsAPI.requestForInvitationShare
				+"timestamp"+timestamp+Constants.privateKey;
		
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign",sign);
		
		params.put("method",ConstantsAPI.requestForInvitationShare);
		params.put("userID", userID);
		
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// Two checks apply: the HTTP status must be 200 and the JSON body's own "status"
				// string must also equal "200".
				if (statusCode == 200) 
				{
					loadingdialog.dismiss();
					Log.e("OrderConfigActivity", "返回值为" + new String(responseBody));
					String backs = new String(responseBody);
					
					try {
						JSONObject jsonObject = new JSONObject(backs);
						
						String result = jsonObject.getString("status");
						if ("200".equals(result)) 
						{
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							// A missing "linkUrl" throws JSONException, caught below, and canShare
							// keeps its previous value.
							shareUrl = jsonObject1.getString("linkUrl");
							canShare = true;
						
						}
						else
						{
							Toast.makeText(MyInvitationActivity.this, "分享参数初始化失败", Toast.LENGTH_SHORT).show();
							canShare = false;
							
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable e) {
				e.printStackTrace();
				loadingdialog.dismiss();
				canShare = false;
				Toast.makeText(MyInvitationActivity.this, "分享参数初始化失败", Toast.LENGTH_SHORT).show();
				
			}

		});
		
	}
	
//分享
	private void showShare(String title,String content,String shareImgUrl,String shareProductUrl) {
		
		 // The SDK is initialised before the share object is built.
		 ShareSDK.initSDK(this);
		    OnekeyShare oks = new OnekeyShare();
		    
		    // 关闭sso授权
		    oks.disableSSOWhenAuthorize(); 
			oks.setDialogMode();
		    
		    // title标题
		    oks.setTitle(title);
		    // titleUrl跳转链接
		    oks.setTitleUrl(shareProductUrl);
		    // text是分享文本
		    oks.setText(content);
		    
		    // imageUrl是图片的网络路径
		    oks.setImageUrl(shareImgUrl);
		    
		    // url是分享链接
		    oks.setUrl(shareProductUrl);
		    
		    // comment是对这条分享的评论
		    oks.setComment("我是测试评论文本");
		    
		    oks.setSite(getString(AppResource.getIntValue("string", "app_name")));// site是分享此内容的网站名称
		    oks.setSiteUrl(shareProductUrl);// siteUrl是分享此内容的网站地址
		    // 启动分享GUI
    		oks.show(this);
}
	
	/**
	 * Walks every network the ConnectivityManager reports and returns true at the first connected
	 * one of Wi-Fi or mobile type; a null manager, a null list or no such network gives false.
	 */
	public static boolean checkNetworkAvailable(Context context) {

		boolean isAvailable = false;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// 判断是否处于连接中
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							// wifi
							return true;
						}
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							// mobile 3G Data Network
							return true;
						}
					}
				}
			}
		}
		return isAvailable;
	}

	@Override
	public void onBackPressed() {
		
	super.onBackPressed();
		
		// After the default back handling, finish and the transition give the same right-slide
		// exit as the back button.
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	
	
	

}
