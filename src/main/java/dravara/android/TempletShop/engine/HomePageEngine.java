/*
 * A lazily created single instance posts a signed version-check request and reports the answer to
 * the caller's Handler. The request carries a timestamp, the method name and an MD5 sign over app
 * key, method, timestamp and private key. On a "200" status, the callback packs the comparison
 * result, tips and mandatory flag into a Bundle on message 2. A transport failure posts -4
 * instead.
 */
package dravara.android.TempletShop.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the main screen's requests: the check for a newer version.
 */
public class HomePageEngine {

	/**
	 * Once getInstance first runs, this is held for the life of the process; the class has no
	 * other state.
	 */
	private static HomePageEngine instance;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private HomePageEngine() {

	}

	public static HomePageEngine getInstance() {
		if (instance == null) {
			instance = new HomePageEngine();
		}
		return instance;
	}

	/**
	 * Asks for the newest version. Answers what 2 with the Bundle update (newer than versionCode),
	 * tips and mandatoryFlag ("1" must update); -4 when the request fails.
	 */
	public void requestForUpdate(Context context, final Handler handler, final int versionCode) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		// The timestamp has second precision in the device's default zone. The same value goes
		// into the params and into the signed string, so the sign matches what is sent.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The sign string joins the key names and values in the order appKey, method, timestamp,
		// then appends the private key; the MD5 hex is uppercased. Neither appKey nor the private
		// key is put into the params.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForUpdate + "timestamp" + timestamp + Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForUpdate);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// Only a "200" status posts a message; any other status, or a caught JSON
					// error, leaves the handler without a reply.
					if ("200".equals(jsonObject.getString("status"))) {
						JSONObject response = jsonObject.getJSONObject("response");
						Bundle bundle = new Bundle();
						// The server's versionCode is compared numerically: server "12" against an
						// installed 11 gives true, and against 12 gives false.
						bundle.putBoolean("update", Integer.parseInt(response.getString("versionCode")) > versionCode);
						bundle.putString("tips", response.getString("tips"));
						bundle.putString("mandatoryFlag", response.getString("mandatoryFlag"));
						Message msg = handler.obtainMessage(2);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// -4 marks a transport failure; statusCode, responseBody and error are not passed
				// on.
				handler.sendEmptyMessage(-4);
			}
		});
	}
}
