/*
 * Wraps two signed POST calls to the shop's common endpoint for coupons: one fetches the coupon
 * list for a user ID passed in, the other claims one promotion for the user ID stored in the
 * userinfo preferences. Each call builds its own HTTP client and loading dialog, and signs the
 * request from the app key, method name, timestamp and private key. It then reports the outcome
 * from the network callback, through the caller's Handler or a toast. The singleton holds no
 * state, so calls may overlap, and each callback closes only its own dialog.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.GetOffers;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponEngine {
	
	private static CouponEngine instance;
	
	private CouponEngine(){
		
	}
	
	/**
	 * Lazily creates the instance on the first call; later calls return the same object.
	 */
	public static CouponEngine getInstance(){
		
		if(instance == null){
			instance = new CouponEngine();
		}
		return instance;
	}
	
	public void requestForGetCouponList(final Context context ,String userID ,final Handler handler){
		
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "正在领取...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		// The same timestamp string goes into both the timestamp parameter and the signed string
		// below, so the two always match.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The labels and values are joined with no separators: for method value m and timestamp t
		// the text is "appKey" + appKey + "method" + m + "timestamp" + t + privateKey. The private
		// key enters only the digest and is never put in the parameters, and userID is not covered
		// by the signature.
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForCouponList + "timestamp"+timestamp+Constants.privateKey;
		// MD5 of the platform-default bytes of that text, uppercased and sent as sign.
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponList);
		params.put("userID", userID);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					List<GetOffers> tempOffersList = null;
					String backJson = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// The dialog closes once the reply parses and has a status, before the
						// outcome is known.
						loadingdialog.dismiss();
						if("200".equals(result)){
							JSONArray datas = jsonObject.getJSONObject("response").getJSONArray("datas");
							// fastjson maps each element of response.datas to GetOffers; an empty
							// array gives an empty list, still sent with what 2.
							tempOffersList = JSON.parseArray(datas.toString(), GetOffers.class);
							Message msg = new Message();
							msg.obj = tempOffersList;
							// what 2 carries the List of GetOffers in obj; -3 means the server
							// refused or gave an unreadable reply, -4 means the request failed.
							msg.what = 2;
							handler.sendMessage(msg);
						}else {
							handler.sendEmptyMessage(-3);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(-3);
					}
							
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				handler.sendEmptyMessage(-4);
				// Besides the -4 message, the user also sees this toast.
				Toast.makeText(context, "当前网络状态不佳，请重新尝试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * position is never sent to the server; it is only echoed back in arg1 of the what 1 message,
	 * so the receiver knows which item was claimed. A missing stored userID is sent as an empty
	 * string.
	 */
	public void requestForGetCoupon(final Context context,String promotionActiveID,final Handler handler,final int position){
		
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "正在领取...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForCouponCard + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponCard);
		params.put("userID", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		params.put("promotionActiveID", promotionActiveID);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						loadingdialog.dismiss();
						if("200".equals(result)){
							Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = position;
							handler.sendMessage(msg);
							
						}else {
							// A refusal shows the server's message field as a toast, which is
							// empty if the field is absent because optString is used. The handler
							// gets nothing here, so only a successful claim reaches it.
							Toast.makeText(context, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						// A reply that is not JSON or lacks status only closes the dialog; no
						// toast or handler message follows.
						e.printStackTrace();
						loadingdialog.dismiss();
					}
							
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				loadingdialog.dismiss();
				Toast.makeText(context, "当前网络状态不佳，请重新领取", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
