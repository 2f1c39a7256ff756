/*
 * Loads one product's detail with a signed POST to the common endpoint and shows its pictures,
 * name, price and one radio button per SKU. It can also add the checked SKU to the local SQLite
 * shopcar table. processLogic reads the productID extra and starts the request. A success fills
 * info and calls showDetail, while a non-200 status or a network failure hides the content and
 * shows the reload bar, whose button repeats the request. The add-to-cart button acts only once
 * info is set, and radio buttons are matched to info's SKU list by child index.
 */
package dravara.android.TempletShop.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.AutoScrollViewImages;
import dravara.android.TempletShop.bean.DetailStockInfo;
import dravara.android.TempletShop.bean.SKU;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情: the pictures, name, price and SKUs of the product named by the "productID" extra;
 * "加入购物车" puts the chosen SKU into the local shopcar table.
 */
public class StockDetailActivity extends BaseActivity {

	private LinearLayout images;
	private TextView name;
	private TextView price;
	private RadioGroup skus;
	private View content;
	private LinearLayout reload_ll;
	private String productID;
	/**
	 * Stays null until the first successful response. onClick ignores add-to-cart while it is
	 * null, and addToShopCar indexes its SKU list by radio button position.
	 */
	private DetailStockInfo info;
	/**
	 * Each picture shows default_pic while loading, for an empty URL and on failure, and is cached
	 * both in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
			.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
			.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
			.cacheInMemory(true).cacheOnDisc(true).build();

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_stockdetail"));
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"))).setText("商品详情");
		images = (LinearLayout) findViewById(AppResource.getIntValue("id", "images_stockdetail"));
		name = (TextView) findViewById(AppResource.getIntValue("id", "name_stockdetail"));
		price = (TextView) findViewById(AppResource.getIntValue("id", "price_stockdetail"));
		skus = (RadioGroup) findViewById(AppResource.getIntValue("id", "skus_stockdetail"));
		content = findViewById(AppResource.getIntValue("id", "content_stockdetail"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
	}

	@Override
	protected void setListener() {
		findViewById(AppResource.getIntValue("id", "back")).setOnClickListener(this);
		findViewById(AppResource.getIntValue("id", "reload_gone")).setOnClickListener(this);
		findViewById(AppResource.getIntValue("id", "addcart_stockdetail")).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The starting intent must carry extras holding productID, since getExtras() is null when
		// the intent has none.
		productID = getIntent().getExtras().getString("productID");
		requestForStockDetail();
	}

	@Override
	protected void showTargetPage() {
	}

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		if (vID == AppResource.getIntValue("id", "back")) {
			onBackPressed();
		} else if (vID == AppResource.getIntValue("id", "reload_gone")) {
			requestForStockDetail();
		} else if (vID == AppResource.getIntValue("id", "addcart_stockdetail") && info != null) {
			addToShopCar();
		}
	}

	/**
	 * Each call makes a new loading dialog and hides the reload bar before posting, and both
	 * callbacks dismiss that dialog.
	 */
	private void requestForStockDetail() {
		loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
		loadingdialog.show();
		reload_ll.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		// The same timestamp string is both sent and signed, so the two must match.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		// The signature base is "appKey" plus the key, "method" plus the method, "timestamp" plus
		// the time, then the private key, with no separators. Its MD5 hex is upper-cased.
		// productID is sent but not signed.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForStockDetail + "timestamp" + timestamp + Constants.privateKey;
		params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
		params.put("method", ConstantsAPI.requestForStockDetail);
		params.put("productID", productID);
		new AsyncHttpClient().post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				loadingdialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// Only the status "200" counts as success. Any other status hides the content
					// and offers the reload bar.
					if ("200".equals(jsonObject.getString("status"))) {
						// The response object is parsed again with fastjson into DetailStockInfo,
						// which replaces any earlier info.
						info = JSON.parseObject(jsonObject.getJSONObject("response").toString(), DetailStockInfo.class);
						showDetail();
					} else {
						Toast.makeText(StockDetailActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
						content.setVisibility(View.GONE);
						reload_ll.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A malformed body is only logged, so the reload bar stays hidden and info
					// keeps its previous value.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				loadingdialog.dismiss();
				Toast.makeText(StockDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				content.setVisibility(View.GONE);
				reload_ll.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Both containers are cleared before filling, so a reload doesn't stack duplicate pictures or
	 * SKU buttons.
	 */
	private void showDetail() {
		content.setVisibility(View.VISIBLE);
		name.setText(info.getName());
		price.setText("￥" + info.getPrice());
		images.removeAllViews();
		for (AutoScrollViewImages image : info.getImages()) {
			ImageView imageView = new ImageView(this);
			// Each picture gets the screen's width and the container's full height.
			images.addView(imageView, new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(image.getImageURL(), imageView, options);
		}
		skus.removeAllViews();
		// Buttons are added in SKU list order, and addToShopCar relies on this to map the checked
		// child back to info.getSkus().
		for (SKU sku : info.getSkus()) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setText(sku.getPropName() + "  ￥" + sku.getPrice());
			skus.addView(radioButton);
		}
		// The first SKU starts checked, so adding to the cart picks it unless the user chooses
		// another. With no SKUs, nothing is checked.
		if (skus.getChildCount() > 0) {
			((RadioButton) skus.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * Logged out, opens the login chooser. Else adds one piece of the checked SKU (or of the
	 * product when it has none) to its shopcar row, making the row if there is none, and counts it
	 * in appinfo's cart_number.
	 */
	private void addToShopCar() {
		if (!Utils.checkLogin(this)) {
			startActivity(new Intent(this, ReadyLoginActivity.class));
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			return;
		}
		// With nothing checked the id is -1, so findViewById gives null and indexOfChild returns
		// -1. The product is then added without a SKU.
		int checked = skus.indexOfChild(findViewById(skus.getCheckedRadioButtonId()));
		SKU sku = checked < 0 ? null : info.getSkus().get(checked);
		// A row's key is productID plus skuID, with an empty skuID for a product without SKUs, so
		// each SKU gets its own row.
		String[] key = { info.getProductID(), sku == null ? "" : sku.getSkuID() };
		SQLiteDatabase db = new MySqlOpenHelper(this).getWritableDatabase();
		Cursor cursor = db.query("shopcar", new String[] { "number" }, "productID = ? and skuID = ?", key, null, null, null);
		ContentValues values = new ContentValues();
		// An existing row only has its number raised by one, for example "2" becomes "3". Its
		// stored price, limits and stock stay as first inserted.
		if (cursor.moveToNext()) {
			values.put("number", String.valueOf(Integer.parseInt(cursor.getString(0)) + 1));
			db.update("shopcar", values, "productID = ? and skuID = ?", key);
		} else {
			// onlyid is a counter in the buildcar preferences, raised before each new row. With 0
			// stored, the new row gets 1 and 1 is saved.
			SharedPreferences buildcar = getSharedPreferences("buildcar", MODE_PRIVATE);
			int onlyid = buildcar.getInt("onlyid", 0) + 1;
			buildcar.edit().putInt("onlyid", onlyid).commit();
			values.put("number", "1");
			values.put("price", sku == null ? info.getPrice() : sku.getPrice());
			values.put("realPrice", sku == null ? info.getPrice() : sku.getPrice());
			values.put("discount", "0");
			values.put("doorsill", 0);
			values.put("productID", key[0]);
			values.put("propName", sku == null ? "" : sku.getPropName());
			values.put("props", sku == null ? "" : sku.getProps());
			values.put("skuID", key[1]);
			values.put("onlyID", String.valueOf(onlyid));
			values.put("imgUrl", info.getImageIcon());
			values.put("name", info.getName());
			// The buy limits, stock, usePoint and pointFlag arrive as strings and are stored as
			// integers. A non-numeric value throws NumberFormatException before anything is
			// inserted.
			values.put("limitmin", Integer.parseInt(info.getMinBuyNumber()));
			values.put("limitmax", Integer.parseInt(info.getMaxBuyNumber()));
			// Stock comes from the SKU when one is checked, otherwise from the product.
			values.put("skuStockNumber", Integer.parseInt(sku == null ? info.getStock() : sku.getStock()));
			values.put("usepoint", Integer.parseInt(info.getUsePoint()));
			values.put("pointflag", Integer.parseInt(info.getPointFlag()));
			values.put("type", "0");
			db.insert("shopcar", null, values);
		}
		cursor.close();
		db.close();
		// cart_number counts pieces, one per tap, whether the row was new or updated.
		SharedPreferences appinfo = getSharedPreferences("appinfo", MODE_PRIVATE);
		appinfo.edit().putInt("cart_number", appinfo.getInt("cart_number", 0) + 1).commit();
		Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
	}
}
