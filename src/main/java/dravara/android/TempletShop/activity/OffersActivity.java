package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.OffersAdapter;
import dravara.android.TempletShop.adapter.RecommendGridAdapter;
import dravara.android.TempletShop.bean.Offers;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends BaseActivity {

	private GridView offers_recommended;
	private ImageView back;
	private ListView offers_lv;
	private String total_price;
	private OffersAdapter offersAdapter;
	private ArrayList<Offers> offerses = new ArrayList<Offers>();
	private Dialog loadingdialog;
	private View emptyView;
	private Button reload;
	private LinearLayout reload_ll;

	private RecommendGridAdapter recommendGridAdapter;
	private ArrayList<String> recommended = new ArrayList<String>();
	private int resultcodeoffers = 1006;//返回给上一页面的结果码
	private boolean couponflag = false;//表示是否有优惠券
	private int couponposition = 0;//用于标记优惠券的位置(专为原优惠券准备)
	
	@Override
	protected void showTargetPage() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_offers"));
		emptyView=View.inflate(this, AppResource.getIntValue("layout", "activity_offersempty"), null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back_offers"));
		offers_lv=(ListView)findViewById(AppResource.getIntValue("id", "offers_lv"));
		reload=(Button)findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll=(LinearLayout)findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent=getIntent();
		total_price=intent.getStringExtra("totalprice");
		SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String from=intent.getStringExtra("from");
		if("payactivity".equals(from)){
			couponflag=intent.getBooleanExtra("couponflag", false);
			couponposition=intent.getIntExtra("position", 0);
			requestForCouponCode(sp.getString("userID", ""),total_price);
			offers_lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					boolean flag=false;
					for (int i = 0; i < offerses.size(); i++) {
						if ( i== position) {
							if (offersAdapter.getSelected().get(position)) {
								flag=false;
								offersAdapter.getSelected().put(i, false);
							} else {
								offersAdapter.getSelected().put(i, true);
								flag=true;
							}
						}else{
							offersAdapter.getSelected().put(i, false);
						}
					}
					offersAdapter.notifyDataSetChanged();
					getoffersResult(position,flag);
				}
			});
		}else{
			requestForAllCouponCode(sp.getString("userID", ""));
		}
		
		
	}

	private void getoffersResult(int position,boolean flag) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		if(flag){
			bundle.putBoolean("couponflag", true);
			bundle.putString("couponCode", offerses.get(position).getCode());
		    bundle.putString("couponMoney", offerses.get(position).getMoney());
		    bundle.putString("cardID", offerses.get(position).getCardID());
		    bundle.putInt("position", position);
		}else{
			bundle.putBoolean("couponflag", false);
			bundle.putString("couponCode", "");
		    bundle.putString("couponMoney", "0");
		    bundle.putString("cardID", "");
		    bundle.putInt("position", position);
		}
		
		intent.putExtras(bundle);
		setResult(resultcodeoffers, intent);
		finish();
		overridePendingTransition(AppResource.getIntValue("anim",
				"push_right_in"), AppResource.getIntValue("anim",
				"push_right_out"));
	}
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "back_offers")) {
			finish();
			overridePendingTransition(AppResource.getIntValue("anim",
					"push_right_in"), AppResource.getIntValue("anim",
					"push_right_out"));
		}else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
			Intent intent=getIntent();
			total_price=intent.getStringExtra("totalprice");
			SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String from=intent.getStringExtra("from");
			if("payactivity".equals(from)){
				requestForCouponCode(sp.getString("userID", ""),total_price);
			}else{
				requestForAllCouponCode(sp.getString("userID", ""));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(AppResource.getIntValue("anim",
				"push_right_in"), AppResource.getIntValue("anim",
				"push_right_out"));
	}
	
	
	/**
	 * get coupon list for the given total price
	 * 
	 * @param userID
	 * @param totalprice
	 */
	private void requestForCouponCode(String userID,String totalprice) {
		loadingdialog = PromptManager.showLoadDataDialog(this, "获取数据中...");
		loadingdialog.show();
		reload_ll.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		String orgin = "appKey" + Constants.appKey + "method"
				+ ConstantsAPI.requestForCouponCode + "timestamp" + timestamp
				+ Constants.privateKey;
		String sign = MD5.getMessageDigest(orgin.getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCouponCode);
		params.put("userID", userID);
		params.put("totalPrice", totalprice);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String backs = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backs);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							offers_lv.setVisibility(View.VISIBLE);
							loadingdialog.dismiss();
							JSONObject jsonObject2 = jsonObject.getJSONObject("response");
							JSONArray array = jsonObject2.getJSONArray("datas");
							List<Offers> datas = JSON.parseArray(
									array.toString(), Offers.class);
							offerses.addAll(datas);
							if (offerses.size() == 0) {
								setContentView(emptyView);
								back = (ImageView) findViewById(AppResource.getIntValue(
										"id", "back_offers"));
								back.setOnClickListener(OffersActivity.this);
							}
							offersAdapter = new OffersAdapter(OffersActivity.this, offerses);
							offers_lv.setAdapter(offersAdapter);
							if(couponflag){
								offersAdapter.getSelected().put(couponposition, true);
							}
							offersAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(OffersActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							offers_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loadingdialog.dismiss();
						offers_lv.setVisibility(View.GONE);
						reload_ll.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(OffersActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				offers_lv.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}

		});

	}
		
		
		/**
		 * get all coupons of the user
		 * 
		 * @param userID
		 */
		private void requestForAllCouponCode(String userID) {
			loadingdialog = PromptManager.showLoadDataDialog(this, "获取数据中...");
			loadingdialog.show();
			reload_ll.setVisibility(View.GONE);
			AsyncHttpClient client = new AsyncHttpClient();
			String url = Constants.CommonURL;
			RequestParams params = new RequestParams();
			String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			params.put("timestamp", timestamp);
			String orgin = "appKey" + Constants.appKey + "method"
					+ ConstantsAPI.requestForAllCouponCode + "timestamp" + timestamp
					+ Constants.privateKey;
			String sign = MD5.getMessageDigest(orgin.getBytes())
					.toUpperCase();
			params.put("sign", sign);
			params.put("method", ConstantsAPI.requestForAllCouponCode);
			params.put("userID", userID);

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (statusCode == 200) {
						String backs = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(backs);
							String result = jsonObject.getString("status");
							if ("200".equals(result)) {
								offers_lv.setVisibility(View.VISIBLE);
								loadingdialog.dismiss();
								JSONObject jsonObject2 = jsonObject.getJSONObject("response");
								JSONArray array = jsonObject2.getJSONArray("datas");
								List<Offers> datas = JSON.parseArray(
										array.toString(), Offers.class);
								offerses.addAll(datas);
								offersAdapter = new OffersAdapter(OffersActivity.this, offerses);
								offers_lv.setAdapter(offersAdapter);
								offersAdapter.notifyDataSetChanged();
								if (offerses.isEmpty()) {
									setContentView(emptyView);
									back = (ImageView) findViewById(AppResource.getIntValue(
											"id", "back_offers"));
									back.setOnClickListener(OffersActivity.this);
								}
							} else {
								Toast.makeText(OffersActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
								offers_lv.setVisibility(View.GONE);
								reload_ll.setVisibility(View.VISIBLE);
								loadingdialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadingdialog.dismiss();
							offers_lv.setVisibility(View.GONE);
							reload_ll.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Toast.makeText(OffersActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
					offers_lv.setVisibility(View.GONE);
					reload_ll.setVisibility(View.VISIBLE);
					loadingdialog.dismiss();
				}

			});

	}
}
