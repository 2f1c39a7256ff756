/*
 * Handles payment setup and order requests against the common endpoint. requestForPayType fetches
 * the pay types without showing a dialog. For the pay type IDs "1", "15", "60" and "99" it records
 * the site pay type ID in the appinfo preferences under fixed keys, then posts the whole list to
 * the handler with what 1. requestForOrder is a general signed caller: the caller supplies the
 * method, the params and the success what code, and gets the response object back in obj.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayEngine {
	
	
	private static OrderPayEngine instance;
	private OrderPayEngine(){
		
	}
	
	public static OrderPayEngine getInstance(){
		if(instance == null){
			instance = new OrderPayEngine();
		}
		return instance;
	}
	
	public void requestForPayType(final Context context ,final Handler handler){
		
		// Single-element arrays let the anonymous callback write these results, since it may
		// capture only final locals. Each slot stays null if its pay type is absent from the
		// reply.
		final String [] zhifubaoPayID = new String[1];
		final String [] weixinPayID = new String[1];
		final String [] zhangshanghuitongPayID = new String[1];
		final String [] huodaofukuanPayID = new String[1];
		AsyncHttpClient client = new AsyncHttpClient();
		// userID comes from Constants.userID and is appended to the URL rather than posted, so it
		// is outside the signed string.
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForPayType + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForPayType);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String back = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if("200".equals(result)){
							JSONArray jsonArray = jsonObject.getJSONObject("response").
									getJSONArray("data");
							List<PayType> ptList1 = JSON.parseArray(jsonArray.toString(), PayType.class);
							// Matching is by exact string, and if two entries share a payTypeID
							// the later one wins. Example: a reply with only payTypeID "15" and
							// "99" fills weixinPayID and huodaofukuanPayID, and the other two keys
							// get null.
							for(int i = 0 ; i < ptList1.size() ;i++){
								PayType pt = ptList1.get(i);
								if("1".equals(pt.getPayTypeID())){
									zhifubaoPayID [0] = pt.getSitePayTypeID();
								}
								if("15".equals(pt.getPayTypeID())){
									weixinPayID[0] = pt.getSitePayTypeID();
								}
								if("60".equals(pt.getPayTypeID())){
									zhangshanghuitongPayID[0] = pt.getSitePayTypeID();
								}
								if("99".equals(pt.getPayTypeID())){
									huodaofukuanPayID[0] = pt.getSitePayTypeID();
								}
							}
							// Mode 0 is private mode. All four keys are rewritten on each success,
							// so a pay type the server no longer lists loses its stored ID.
							SharedPreferences settings = context.getSharedPreferences("appinfo", 0);  
							SharedPreferences.Editor editor = settings.edit(); 
							editor.putString("zhifubaoPayID", zhifubaoPayID[0]);
							editor.putString("weixinPayID", weixinPayID[0]);
							editor.putString("zhangshanghuitongPayID", zhangshanghuitongPayID[0]);
							editor.putString("huodaofukuanPayID", huodaofukuanPayID[0]);
							editor.commit();
							// Success sends 1; a bad status, a parse error or a network failure
							// sends -1 with a message, as requestForOrder does.
							handler.obtainMessage(1, ptList1).sendToTarget();
						} else {
							// getString throws if message is absent, which leads to the catch
							// below, and the fixed fallback text is sent instead.
							handler.obtainMessage(-1, jsonObject.getString("message")).sendToTarget();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(-1, "获取支付方式失败").sendToTarget();
					}

				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.obtainMessage(-1, "网络不佳，请稍后再次尝试").sendToTarget();
			}
		});
	}

	/**
	 * 结算、提交订单、支付: posts method with params; success sends what with the response
	 * (a fastjson JSONObject) in obj, a refusal or a network failure sends -1 with the message.
	 */
	public void requestForOrder(Context context, final Handler handler, String method, RequestParams params, final int what) {
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "请求中...");
		loadingdialog.show();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// These puts change the caller's params object, adding timestamp, sign and method to what
		// it already holds.
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method" + method + "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", method);
		new AsyncHttpClient().post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog closes before parsing, so it goes away whatever the reply holds.
				loadingdialog.dismiss();
				com.alibaba.fastjson.JSONObject back = JSON.parseObject(new String(responseBody));
				if ("200".equals(back.getString("status"))) {
					// obj is the response object itself. Any other status sends -1 with the
					// message text, which is null if the reply has none.
					handler.obtainMessage(what, back.getJSONObject("response")).sendToTarget();
				} else {
					handler.obtainMessage(-1, back.getString("message")).sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loadingdialog.dismiss();
				handler.obtainMessage(-1, "网络不佳，请稍后再次尝试").sendToTarget();
			}
		});
	}

}
