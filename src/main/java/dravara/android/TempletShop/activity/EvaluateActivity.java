/*
 * Lets the user rate one purchased item with one to five stars and a text review, then posts the
 * review to the shop API. processLogic reads the item and its list position from the intent extras
 * and shows the item's name and picture, so the views bound in findViewById must exist before it
 * and setListener run. Star taps set rate, and the commit button checks the text and rate before
 * calling requestForCommitEvaluate, which signs the request with an MD5 hash. When the server
 * answers with status "200", the entry at the passed position is removed from NoEvaluateActivity's
 * static list, a flag is saved in the "appinfo" preferences and the screen closes.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.NoEvaluateStock;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {

	ImageView backarrow;
	TextView titletext;
	ImageView cart;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	Button commit;
	ImageView stockpic;
	TextView stockinfo;
	EditText evaluatetext;
	/**
	 * Star count sent as commentScore. It stays 0 until a star is tapped, and commit is refused
	 * while it is 0.
	 */
	int rate;
	/**
	 * Position of this item in NoEvaluateActivity.nesList, read from the "index" extra and passed
	 * on as position so that a successful submit removes that entry.
	 */
	int index;
	/**
	 * Item under review, from the serializable "stock" extra; it supplies the name, picture,
	 * productID and orderProductID.
	 */
	NoEvaluateStock noEvaluateStock;
	
	
	@Override
	protected void showTargetPage() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_evaluate"));
	}

	@Override
	protected void findViewById() {
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id", "backarrow_nosearch_titlebar"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id", "titletext_nosearch_titlebar"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id", "cart_nosearch_titlebar"));
		star1 = (ImageView) findViewById(AppResource.getIntValue("id", "star1_activity_evaluate"));
		star2 = (ImageView) findViewById(AppResource.getIntValue("id", "star2_activity_evaluate"));
		star3 = (ImageView) findViewById(AppResource.getIntValue("id", "star3_activity_evaluate"));
		star4 = (ImageView) findViewById(AppResource.getIntValue("id", "star4_activity_evaluate"));
		star5 = (ImageView) findViewById(AppResource.getIntValue("id", "star5_activity_evaluate"));
		commit = (Button) findViewById(AppResource.getIntValue("id", "commitevaluate_activity_evaluate"));
		stockpic = (ImageView) findViewById(AppResource.getIntValue("id", "picinfo_activity_evaluate"));
		stockinfo = (TextView) findViewById(AppResource.getIntValue("id", "stockinfo_activity_evaluate"));
		evaluatetext = (EditText) findViewById(AppResource.getIntValue("id", "evaluate2_activity_evaluate"));
	}

	@Override
	protected void setListener() {
		backarrow.setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// INVISIBLE rather than GONE keeps the cart's space in the title bar, so the title does
		// not shift.
		cart.setVisibility(View.INVISIBLE);
		titletext.setText("评价商品");
		
		// The launching intent must carry the "stock" and "index" extras; getInt gives 0 if
		// "index" is absent.
		Bundle bundle = this.getIntent().getExtras();
		noEvaluateStock = (NoEvaluateStock) bundle.getSerializable("stock");
		index = bundle.getInt("index");
		// Name and property are joined by one space, e.g. "Shirt" and "Red" give "Shirt Red".
		String name = noEvaluateStock.getName()+" "+noEvaluateStock.getPropName();
		String imagepath = noEvaluateStock.getImageIcon();
		stockinfo.setText(name);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// default_pic is shown while loading, for an empty URI and on failure; loaded images are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
		.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
		.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
		.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader.displayImage(imagepath, stockpic, options);
	}

	@Override
	public void onClick(View view) {
		// The ids are looked up by name at run time rather than being constants, so they are
		// compared in an if-else chain.
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id", "star1_activity_evaluate")) {
			// Clearing first lets a lower score empty the stars above it: after star5, tapping
			// star3 empties all five, fills stars 1 to 3 and sets rate to 3.
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			rate = 1;
		}
		
		else if (viewID == AppResource.getIntValue("id", "star2_activity_evaluate")) {
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			rate = 2;
		}
		
		else if (viewID == AppResource.getIntValue("id", "star3_activity_evaluate")) {
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			rate = 3;
		}
		
		else if (viewID == AppResource.getIntValue("id", "star4_activity_evaluate")) {
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star4.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			rate = 4;
		}
		
		else if (viewID == AppResource.getIntValue("id", "star5_activity_evaluate")) {
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star4.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star5.setImageResource(AppResource.getIntValue("drawable", "full_star"));	
			rate = 5;
		}
		
		else if (viewID == AppResource.getIntValue("id", "backarrow_nosearch_titlebar")) {
			EvaluateActivity.this.finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}		
		
		
		else if (viewID == AppResource.getIntValue("id", "commitevaluate_activity_evaluate")) {
			// userID falls back to "" when none was saved and is still sent in that case.
			SharedPreferences sp = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			String userID = sp.getString("userID", "");
			String productID = noEvaluateStock.getProductID();
			String orderProductID = noEvaluateStock.getOrderProductID();
			String commentContent = evaluatetext.getText().toString();
			// The text is checked before the score, so when both are missing only the text prompt
			// shows; text made only of spaces is not caught here.
			if("".equals(commentContent)){
				Toast.makeText(this, "写点有用的评价吧亲~", Toast.LENGTH_SHORT).show();
			}
			else if(rate == 0){
				Toast.makeText(this, "请先给商品打分吧亲~", Toast.LENGTH_SHORT).show();
			}
			else{
				requestForCommitEvaluate(userID, productID,
						orderProductID, commentContent, index);
			}
			
		}		
	}
	
	private void requestForCommitEvaluate(String userID, String productID,
			String orderProductID, String commentContent, final int position) {
		// Every outcome in the response handler below dismisses this dialog.
		loadingdialog = PromptManager.showLoadDataDialog(this, "评价提交中...");
		loadingdialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		// The request and the signature must use this one timestamp value, so it is formatted once
		// and reused.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// Key names and values alternate, followed by the private key, e.g. appKey "K", method
		// "M", timestamp "T" and private key "P" give "appKeyKmethodMtimestampTP".
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForCommitEvaluate + "timestamp"
				+ timestamp + Constants.privateKey;
		// The MD5 hex digest is upper-cased before it is sent as sign.
		String sign = MD5.getMessageDigest(orgin.getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCommitEvaluate);
		params.put("userID", userID);
		params.put("productID", productID);
		params.put("orderProductID", orderProductID);
		params.put("commentContent", commentContent);
		// The score goes as a string, e.g. rate 4 becomes "4".
		params.put("commentScore", rate+"");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// status is compared as a string; a missing "status" key throws
						// JSONException and ends in the failure toast below.
						if ("200".equals(result)) {
							loadingdialog.dismiss();
							// position indexes the static list shared with NoEvaluateActivity;
							// removing it and notifying the adapter drops the reviewed item from
							// that screen.
							NoEvaluateActivity.nesList.remove(position);
	                        NoEvaluateActivity.noEvaluateListAdapter.notifyDataSetChanged();
							Toast.makeText(EvaluateActivity.this, "提交成功，感谢您的评价",
									Toast.LENGTH_SHORT).show();
							EvaluateActivity.this.finish();
							overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
							SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            // The "evaluateListhasnew" flag is written only after a successful
                            // submit.
                            sp.edit().putBoolean("evaluateListhasnew", true).commit();
						} else {
							Toast.makeText(EvaluateActivity.this, "提交评价失败",
									Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
						}

					} catch (JSONException e) {

						// Unparsable JSON is reported with the same message as a rejected review.
						e.printStackTrace();
						Toast.makeText(EvaluateActivity.this, "提交评价失败",
								Toast.LENGTH_SHORT).show();
						loadingdialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network errors show a different message from server rejection, and the dialog is
				// closed so the user can try again.
				error.printStackTrace();
				Toast.makeText(EvaluateActivity.this, "连接失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
			}
		});
	}
	
	/**
	 * Empties all five stars and resets rate to 0; each star branch in onClick then fills stars up
	 * to the tapped one and sets rate again.
	 */
	private void clearAllStar(){
		star1.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star2.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star3.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star4.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star5.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		rate = 0;
	}
}
