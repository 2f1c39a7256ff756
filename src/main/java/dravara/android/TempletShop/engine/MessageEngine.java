/*
 * Sends the message-center calls (list, mark read, delete and detail), each as a POST to the
 * common endpoint signed over app key, method and timestamp. Each call also sends the user ID
 * stored in the userinfo preferences. Results reach the caller's Handler as what codes per call:
 * list and detail use 1 and -1, read uses 2 and -2, delete uses 3 and -3. Read, delete and detail
 * first commit the server's newMessageCount into the same preferences, so a handler reading that
 * count sees the new value.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.bean.Message;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for message-center requests. Each call shows its own dialog, which only its own
 * callback dismisses.
 */
public class MessageEngine {
	
	private static MessageEngine instance;
	
	private MessageEngine(){
		
	}
	
	/**
	 * Lazily creates the instance on the first call; later calls return the same object.
	 */
	public static MessageEngine getInstance(){
		
		if(instance == null){
			instance = new MessageEngine();
		}
		return instance;
	}
	
	public void requestForMessageList(final Context context ,final Handler handler){
		
		// The dialog has empty text here, unlike the coupon and order calls.
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// Only appKey, method and timestamp are covered by sign, so userID and the other
		// parameters can change without changing it.
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForMessageList + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageList);
		// A missing stored userID is sent as the empty string, not left out.
		params.put("userID", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					List<Message> messages= null;
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						
						if("200".equals(result)){
							// The list sits under response.content, not under response.datas as in
							// the coupon list.
							JSONArray data = jsonObject.getJSONObject("response").getJSONArray("content");
							messages = JSON.parseArray(data.toString(),Message.class);
							android.os.Message msg= new android.os.Message();
							Bundle bundle = new Bundle();
							// The list goes into a Bundle under the key messages. The cast needs
							// parseArray to have returned an ArrayList.
							bundle.putSerializable("messages", (ArrayList<Message>)messages);
							msg.setData(bundle);
							msg.what = 1;
							handler.sendMessage(msg);
						}else {
							// -1 covers a non-200 status, and below also a reply that is not valid
							// JSON and a network failure; the handler cannot tell these apart.
							handler.sendEmptyMessage(-1);
						}
						loadingdialog.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(-1);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A network failure sends -1 and shows no toast, unlike the coupon calls.
				handler.sendEmptyMessage(-1);
				loadingdialog.dismiss();
			}
		});
	}
	
	/**
	 * messageIDs is passed through unchanged in one parameter; the code does not split, trim or
	 * check it.
	 */
	public void requestForMessageRead(final Context context ,final Handler handler,String messageIDs){
		
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForMessageRead + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageRead);
		params.put("messageIDs", messageIDs);
		params.put("userID", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));

		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						
						if("200".equals(result)){
							// optInt gives 0 when response has no newMessageCount, so a missing
							// field resets the stored count to 0. A missing response object throws
							// instead, which ends in the catch and sends -2.
							int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
							SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
							// commit writes synchronously before 2 is sent, so the handler already
							// sees the updated count in userinfo.
							sp.edit().putInt("newMessageCount", newMessageCount).commit();
							handler.sendEmptyMessage(2);
						}else {
							handler.sendEmptyMessage(-2);
						}
						loadingdialog.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(-2);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.sendEmptyMessage(-2);
				loadingdialog.dismiss();
			}
		});
	}
	
	/**
	 * Same flow as requestForMessageRead but with the delete method: success stores
	 * newMessageCount the same way and sends 3, and any failure sends -3.
	 */
	public void requestForMessageDelete(final Context context ,final Handler handler,String messageIDs){
		
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForMessageDelete + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageDelete);
		params.put("messageIDs", messageIDs);
		params.put("userID", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));

		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						
						if("200".equals(result)){
							int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
							SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
							sp.edit().putInt("newMessageCount", newMessageCount).commit();
							handler.sendEmptyMessage(3);
						}else {
							handler.sendEmptyMessage(-3);
						}
						loadingdialog.dismiss();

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
				handler.sendEmptyMessage(-3);
				loadingdialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Fetches one message by both messageID and messageCenterID. Opening it also returns a fresh
	 * newMessageCount, stored like the read call does.
	 */
	public void requestForMessageDetail(final Context context ,final Handler handler,String messageID,String messageCenterID){
		
		final Dialog loadingdialog = PromptManager.showLoadDataDialog(context, "");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey"+Constants.appKey + "method"+ ConstantsAPI.requestForMessageDetail + "timestamp"+timestamp+Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForMessageDetail);
		params.put("messageID", messageID);
		params.put("messageCenterID", messageCenterID);
		params.put("userID", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						
						if("200".equals(result)){
							int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
							SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
							sp.edit().putInt("newMessageCount", newMessageCount).commit();
							// Only content reaches the handler, in a Bundle under the key content;
							// optString gives an empty string when it is absent.
							String content = jsonObject.getJSONObject("response").optString("content");
							jsonObject.getJSONObject("response").optString("title");
							android.os.Message msg= new android.os.Message();
							Bundle bundle = new Bundle();
							bundle.putString("content", content);
							msg.setData(bundle);
							// This is the same what 1 as the list call, so a handler serving both
							// must tell them apart by the bundle key, messages or content.
							msg.what = 1;
							handler.sendMessage(msg);
						}else {
							handler.sendEmptyMessage(-1);
						}
						loadingdialog.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(-1);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				handler.sendEmptyMessage(-1);
				loadingdialog.dismiss();
			}
		});
	}
}
