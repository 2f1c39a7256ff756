/*
 * Shows one shop order in detail and carries out the actions the user can take on it: pay, cancel,
 * delete, confirm receipt, request a refund or return, and view logistics. processLogic reads
 * where the screen was opened from and the order ID from the intent extras, then
 * requestForOrderDetail posts a signed request. A successful reply is parsed into an OrderDetail
 * and handed to the handler, which calls initDetailInfo to fill the views; a failed reply shows
 * the reload panel instead. The fields comefrom, shopOrderID, userOrderID, orderDetail and datas
 * are shared between the loader, the click dispatcher and the popups.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.OrderDetailListViewAdapter;
import dravara.android.TempletShop.adapter.SelectReturnAdapter;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.OrderProduct;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Title-bar back arrow; it is static, so it belongs to the class rather than to each instance
	 * of the screen.
	 */
	public static ImageView backarrow;
	ImageView deletepic, cart, transpic;
	TextView totalprice, orderguestmobiletext, titletext, ordermumbertext,
			orderaddresstext, orderguesttext, billtitletext, billtypetext,
			deliverytimetext, tips, order_state, ordertimetext, allprice,
			reduceprice, totalUsepoint, transprice, resultprice,
			totalpricetext, amontprice,important_notice;
	MyListView orderListView;
	OrderDetailListViewAdapter orderDetailListViewAdapter;
	Button deletebutton, return_tv, receivebutton, buyBtn;
	/**
	 * Formats every money value with exactly two decimals and no grouping, for example 1234.5
	 * becomes "1234.50" and 7 becomes "7.00".
	 */
	DecimalFormat to = new DecimalFormat("###0.00");
	private ScrollView order_scroll;
	private LinearLayout reload_ll;
	private Button reload;
	/**
	 * Products that can still be returned, meaning item status "1" or "3". initDetailInfo appends
	 * to this list, and it backs selectReturnAdapter and the return-selection popup.
	 */
	ArrayList<OrderProduct> datas = new ArrayList<OrderProduct>();
	/**
	 * Each request method keeps its own progress dialog in one of these fields, so its network
	 * callback can dismiss that dialog when the reply arrives.
	 */
	private Dialog loading, deleteLoading, arrivedLoading; // 等待框
	private LinearLayout invoiceLayout;
	/**
	 * Set by the handler once the detail has loaded. The pay, logistics, refund and return actions
	 * read it, so it stays null until the first successful load.
	 */
	OrderDetail orderDetail;
	UserOrder userOrder;
	SelectReturnAdapter selectReturnAdapter;
	private LinearLayout ztLayout;
	private TextView ztCode,ztName,ztAddressTv;
	private LinearLayout ztTimeLayout,ztAddressLayout;
	@Override
	protected void showTargetPage() {
		
	}

	/**
	 * Order number taken from the loaded detail. The cancel and confirm-receipt requests use it,
	 * so they act on the order as the server reported it.
	 */
	private String shopOrderID = "";
	/**
	 * This field and the four below hold the product currently picked in the return popup. An
	 * empty orderProductID means nothing is picked, and the confirm button checks for that.
	 */
	private String orderProductID = "";
	private String productName ="";
	private String imageIcon ="";
	private String number ="";
	private String price ="";
	/**
	 * Where the screen was opened from. "PayActivity" and "OrderPayActivity" make every exit path
	 * go to MainActivity instead of simply finishing.
	 */
	String comefrom = "";
	/**
	 * Order ID taken from the intent. It is used to fetch the detail, to reload after a failure
	 * and to delete the order.
	 */
	String userOrderID;

	@Override
	protected void loadViewLayout() {
		// 加载页面的主题布局
		setContentView(AppResource.getIntValue("layout",
				"activity_orderdetail"));
	}

	@Override
	protected void findViewById() {
		// Every view is looked up by a resource name resolved through AppResource. setListener
		// dereferences these fields, so this method must run first.
		transpic = (ImageView) findViewById(AppResource.getIntValue("id",
				"transpic_orderdetail"));
		return_tv = (Button) findViewById(AppResource.getIntValue("id",
				"return_tv_orderdetail"));
		order_state = (TextView) findViewById(AppResource.getIntValue("id",
				"order_state_orderdetail"));
		tips = (TextView) findViewById(AppResource.getIntValue("id",
				"tips_orderdetail"));
		orderListView = (MyListView) findViewById(AppResource.getIntValue("id",
				"orderlistview_orderdetail"));
		allprice = (TextView) findViewById(AppResource.getIntValue("id",
				"allprice_orderdetail"));
		reduceprice = (TextView) findViewById(AppResource.getIntValue("id",
				"reduceprice_orderdetail"));
		transprice = (TextView) findViewById(AppResource.getIntValue("id",
				"transprice_orderdetail"));
		resultprice = (TextView) findViewById(AppResource.getIntValue("id",
				"payprice_orderdetail"));
		totalprice = (TextView) findViewById(AppResource.getIntValue("id",
				"totalprice_orderdetail"));
		totalpricetext = (TextView) findViewById(AppResource.getIntValue("id",
				"totalpricetext_orderdetail"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id",
				"titletext_titlebar_orderdetail"));
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id",
				"backarrow_titlebar_orderdetail"));
		cart = (ImageView) findViewById(AppResource.getIntValue("id",
				"cart_titlebar_orderdetail"));
		buyBtn = (Button) findViewById(AppResource.getIntValue("id",
				"buybutton_orderdetail"));

		deliverytimetext = (TextView) findViewById(AppResource.getIntValue(
				"id", "deliverytimetext_orderdetail"));
		orderaddresstext = (TextView) findViewById(AppResource.getIntValue(
				"id", "orderaddresstext_orderdetail"));
		orderguesttext = (TextView) findViewById(AppResource.getIntValue("id",
				"orderguesttext_orderdetail"));
		ordertimetext = (TextView) findViewById(AppResource.getIntValue("id",
				"ordertimetext_orderdetail"));
		ordermumbertext = (TextView) findViewById(AppResource.getIntValue("id",
				"ordermumbertext_orderdetail"));
		billtitletext = (TextView) findViewById(AppResource.getIntValue("id",
				"billtitletext_orderdetail"));
		billtypetext = (TextView) findViewById(AppResource.getIntValue("id",
				"billtypetext_orderdetail"));
		orderguestmobiletext = (TextView) findViewById(AppResource.getIntValue(
				"id", "orderguestmobiletext_orderdetail"));

		deletepic = (ImageView) findViewById(AppResource.getIntValue("id",
				"deletepic_orderdetail"));
		receivebutton = (Button) findViewById(AppResource.getIntValue("id",
				"receivebutton_orderdetail"));
		deletebutton = (Button) findViewById(AppResource.getIntValue("id",
				"deletebutton_orderdetail"));
		order_scroll = (ScrollView) findViewById(AppResource.getIntValue("id",
				"order_scroll_orderdetail"));

		// 加载失败
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id",
				"reload_ll_gone"));
		reload = (Button) findViewById(AppResource.getIntValue("id",
				"reload_gone"));
		amontprice  = (TextView) findViewById(AppResource.getIntValue("id",
				"amontprice_orderdetail"));
		important_notice = (TextView) findViewById(AppResource.getIntValue("id",
				"important_notice_orderdetail"));
		totalUsepoint = (TextView) findViewById(AppResource.getIntValue("id", "usepoint_orderdetail"));
		ztLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "activity_orderdetail_zt"));
		ztCode = (TextView) findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztcode"));
		ztAddressTv = (TextView) findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztaddress"));
		ztName = (TextView) findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztname"));
		ztTimeLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "activity_orderdetail_time"));
		ztAddressLayout=(LinearLayout) findViewById(AppResource.getIntValue("id", "activity_orderdetail_addressll"));
		invoiceLayout = (LinearLayout) findViewById(AppResource.getIntValue("id", "activity_orderdetail_invoice_ll"));
	}

	/**
	 * One listener, the activity's onClick, serves all eight clickable views and tells them apart
	 * by view ID.
	 */
	@Override
	protected void setListener() {
		// 绑定监听器
		backarrow.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		deletepic.setOnClickListener(this);
		transpic.setOnClickListener(this);
		return_tv.setOnClickListener(this);
		receivebutton.setOnClickListener(this);
		deletebutton.setOnClickListener(this);
		reload.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		/**
		 * 页面逻辑业务处理
		 */
		cart.setVisibility(View.GONE);

		// 从上个界面获取数据 订单信息，来获取订单详情
		Intent intent  = getIntent();
		// 首先判断是不是支付完成之后跳过来的
		//如果是支付完之后跳过来的，不需要传递订单信息过来
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras, because the bundle is read without a null check.
		comefrom = bundle.getString("comefrom");
		// Both payment screens pass only the order ID under "shopOrderID". Every other caller must
		// pass a serializable UserOrder under "userorder", and the ID is read from it.
		if("PayActivity" .equals(comefrom)  ) {
			//如果是从支付界面跳过来的，只需要得到ShopOrderID
			userOrderID = bundle.getString("shopOrderID");
		}else if("OrderPayActivity".equals(comefrom)){
			//如果是从支付界面跳过来的，只需要得到ShopOrderID
			userOrderID = bundle.getString("shopOrderID");
		}else{
			userOrder = (UserOrder) bundle.getSerializable("userorder");
			userOrderID = userOrder.getShopOrderID();
		}
		// The detail is fetched as soon as the order ID is known; all views are filled later, when
		// the reply arrives.
		requestForOrderDetail();
	}

	/**
	 * 重写返回键方法，从支付界面进入时返回主界面
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // Back follows the same rule as the title-bar arrow. Coming from a payment screen, it
	    // switches MainActivity's pager to page index 4 and starts MainActivity; otherwise it
	    // finishes this screen. In both cases the event is still passed to super afterwards.
	    switch(keyCode){
	    case KeyEvent.KEYCODE_BACK:
	    	//如果是从支付界面跳过来的，返回主界面，否则返回前一个
	    	if("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)){
	    		// The pager page is set on MainActivity's static pager before MainActivity is
	    		// started, so it opens on that page.
	    		MainActivity.mPager.setCurrentItem(4, false);
	    		Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
	    		startActivity(intent);
	    		overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
	    	}else{
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource
								.getIntValue("anim", "push_right_out"));
	    	}
			break;
		default:
			break;
	    }
        return super.onKeyDown(keyCode, event);   
	} 
	
	/**
	 * Fills every view from one OrderDetail and chooses which action buttons to show. Later blocks
	 * overwrite the state text and visibilities set by earlier ones, in this order: order status,
	 * then "nothing returnable", then refund status, then return status. For example, status "3"
	 * with returnGoodsStatus "1" ends up showing the return-in-progress text with all action
	 * buttons hidden.
	 */
	private void initDetailInfo(OrderDetail orderDetail) {
		ordertimetext.setText(orderDetail.getOrderTime()); // 下单时间
		ordermumbertext.setText(orderDetail.getShopOrderID()); // 订单号
		orderaddresstext.setText(orderDetail.getAddressInfo().getAddress()); // 地址
		orderguesttext.setText(orderDetail.getAddressInfo().getShouHuoRen()); // 收件人
		orderguestmobiletext.setText(orderDetail.getAddressInfo().getMobile()); // 联系电话
		deliverytimetext.setText(orderDetail.getDeliveryTimeName()); // 订单配送时间
		// This is stored for later use by the cancel and confirm-receipt requests.
		shopOrderID = orderDetail.getShopOrderID();
		
		//是不是门店自提 或者 虚拟商品
		if("1".equals(orderDetail.getZtFlag().toString())){
			//隐藏配送时间
			ztLayout.setVisibility(View.VISIBLE);
			ztTimeLayout.setVisibility(View.GONE);
			// An empty pickup code is replaced by a notice that the code will be sent to the
			// user's phone once the shop has prepared the goods.
			if("".equals(orderDetail.getZtCode().toString())){
				ztCode.setText("自提码在商家配货完成后，将发送至您的手机");
			}else{
				ztCode.setText(orderDetail.getZtCode().toString());
			}
			ztAddressTv.setText("自提地址:");
			orderaddresstext.setText(orderDetail.getZtShopAddress());//自提地址
			ztName.setText("自提者:");
		}else{
			ztLayout.setVisibility(View.GONE);
		}
		// The virtual-goods check runs after the pickup check, so an order with both flags set
		// still has the pickup, time and address blocks hidden.
		if("1".equals(orderDetail.getVirtualFlag().toString())){
			//收货地址信息，收货时间都不显示
			ztLayout.setVisibility(View.GONE);
			ztTimeLayout.setVisibility(View.GONE);
			ztAddressLayout.setVisibility(View.GONE);
			ztName.setText("姓名:");
		}
		
		// 订单产品
		List<OrderProduct> datalist = orderDetail.getProducts();
		// The adapter receives the detail's own product list. datas, further down, is a separate
		// filtered subset of it.
		orderDetailListViewAdapter = new OrderDetailListViewAdapter(
				OrderDetailActivity.this, datalist,
				AppResource.getIntValue("layout", "item_orderdetaillistview"));
		orderListView.setAdapter(orderDetailListViewAdapter);

		// 获取可以退换货的商品
		for (int i = 0; i < datalist.size(); i++) {
			OrderProduct orderProduct = datalist.get(i);
			if ("1".equals(orderProduct.getStatus())
					|| "3".equals(orderProduct.getStatus())) {
				datas.add(orderProduct);
			}
		}
		//把可以退换货的数据传给adapter
		selectReturnAdapter = new SelectReturnAdapter(OrderDetailActivity.this,
				datas);

		// 订单状态
		if ("1".equals(orderDetail.getStatus())) {
			order_state.setText("未付款");
			tips.setText("请在下单30分钟内完成支付，逾期订单将被取消");

			deletepic.setVisibility(View.VISIBLE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.VISIBLE);
			totalpricetext.setVisibility(View.VISIBLE);
			buyBtn.setVisibility(View.VISIBLE);
			receivebutton.setVisibility(View.GONE);

		} else if ("2".equals(orderDetail.getStatus()) || "8".equals(orderDetail.getStatus())) {
			order_state.setText("已付款，待发货");
			tips.setText("订单支付成功，商家会尽快发货");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			// The button's label doubles as state: onClick reads this exact text to decide between
			// the refund screen and the return popup.
			return_tv.setText("申请退款");
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		} else if ("3".equals(orderDetail.getStatus())) {
			order_state.setText("已发货");
			tips.setText("商品若有任何质量问题，七天内可退货");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.VISIBLE);
			// This label routes a click to the return-selection popup instead of the refund
			// screen.
			return_tv.setText("申请退货");
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.VISIBLE);

		} else if ("4".equals(orderDetail.getStatus())) {
			order_state.setText("已签收");
			tips.setText("商品若有任何质量问题，七天内可退货");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setText("申请退货");
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		} else if ("5".equals(orderDetail.getStatus())) {
			order_state.setText("订单交易成功");
			tips.setText("签收已过7天，感谢此次购物");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
			deletebutton.setVisibility(View.VISIBLE);

		} else if ("6".equals(orderDetail.getStatus())) {
			order_state.setText("订单交易关闭");
			tips.setText(" ");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
			deletebutton.setVisibility(View.VISIBLE);
		} else if("7".equals(orderDetail.getStatus())){
			order_state.setText("待审核");
			tips.setText(" 订单处于待审核状态，请您耐心等待");
			return_tv.setVisibility(View.GONE);
			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}else if("20".equals(orderDetail.getStatus())) {
			//待自提
			order_state.setText("待自提");
			tips.setText(" 订单处于待自提状态，请您尽快前往自提点取货");
			return_tv.setVisibility(View.GONE);
			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}


		/*
		 * 可以退换货的数量
		 */
		if (datas.size() == 0) {
			order_state.setText("审核中，请您耐心等待");
			tips.setText("退货申请正在审核中");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);

		}

		/**
		 * 退款状态
		 */

		String refundStatus = orderDetail.getRefundStatus();
		// Refund status "1" (refunding) and "2" (refunded) override the text set above and hide
		// the action buttons. Any other value leaves the earlier result in place.
		if("1".equals(refundStatus)){
			order_state.setText("退款中");
			tips.setText("请您耐心等待商家退款");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}else if("2".equals(refundStatus)){
			order_state.setText("已退款");
			tips.setText("请您注意查收退款");

			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}
		/**
		 * 退货状态
		 */
		
		String returnGoodsStatus = orderDetail.getReturnGoodsStatus();
		// Return status is checked last, so its "1" (returning) or "2" (returned) text wins over
		// everything set earlier.
		if("1".equals(returnGoodsStatus)){
			order_state.setText("退货中");
			tips.setText("具体详情，请您在退货列表查看");
			
			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}else if("2".equals(returnGoodsStatus)){
			order_state.setText("已退货");
			tips.setText("商家已收到退货快递");
			
			deletepic.setVisibility(View.GONE);
			transpic.setVisibility(View.GONE);
			return_tv.setVisibility(View.GONE);
			totalprice.setVisibility(View.GONE);
			totalpricetext.setVisibility(View.GONE);
			buyBtn.setVisibility(View.GONE);
			receivebutton.setVisibility(View.GONE);
		}
		
		// 发票
		if("0".equals(orderDetail.getInvoiceTypeID())){
			billtypetext.setText("个人");
			billtitletext.setText(orderDetail.getInvoiceTitle());
		}else if("1".equals(orderDetail.getInvoiceTypeID())){
			billtypetext.setText("公司");
			billtitletext.setText(orderDetail.getInvoiceTitle());
		}else if("".equals(orderDetail.getInvoiceTypeID())){
			invoiceLayout.setVisibility(View.GONE);
		}

		 // Every money field must hold a numeric string, because Double.valueOf throws on empty or
		 // non-numeric text.
		 amontprice.setText("￥" + to.format(Double.valueOf(orderDetail.getAccountMoney())));
		// Goods subtotal is the total minus the delivery fee. For example, a total of "105" with a
		// delivery fee of "5" shows "￥100.00".
		allprice.setText("￥"
				+ to.format(Double.valueOf(orderDetail.getTotalPrice()) - Double.valueOf(orderDetail.getDeliveryMoney().toString())));

		// 优惠
		if (Double.valueOf(orderDetail.getCardAmount().toString()) != 0
				&& Double.valueOf(orderDetail.getCardAmount().toString()) != 0)
			reduceprice.setText("￥"
					+ to.format(Double.valueOf(orderDetail.getCardAmount())));
		else
			reduceprice.setText("未使用优惠");

		// 配送费用
		if (Double.valueOf(orderDetail.getDeliveryMoney().toString()) == 0)
			transprice.setText("免运费");
		else
			transprice.setText("￥"
					+ to.format(Double.valueOf(orderDetail.getDeliveryMoney())));

		// 积分抵扣
		totalUsepoint.setText(orderDetail.getUserPointAmount());
		// 实付
		resultprice.setText("￥"
				+ to.format(Double.valueOf(orderDetail.getNeedPayMoney())));
		totalpricetext.setText("￥"
				+ to.format(Double.valueOf(orderDetail.getNeedPayMoney())));

		titletext.setText("订单详情");
		cart.setVisibility(View.GONE);
		// The list is made non-focusable so that it does not take focus when the scroll view shows
		// the filled content.
		orderListView.setFocusable(false);
		
		SpannableStringBuilder mSpannableStringBuilder= new SpannableStringBuilder(Constants.important_notice);
		// Colours only the marker phrase in red. The notice text must contain the marker, because
		// indexOf would return -1 and setSpan would then throw.
		int bstart=Constants.important_notice.indexOf("重要提醒：");
		int bend = bstart +"重要提醒：".length();
		mSpannableStringBuilder.setSpan(new ForegroundColorSpan(android.graphics.Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		important_notice.setText(mSpannableStringBuilder);
	}

	/**
	 * The handler is created on the activity's thread and brings results back to it. what 1
	 * carries the parsed OrderDetail in obj, fills the screen and shows the scroll view. what 2
	 * hides the content and shows the reload panel.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The parsed detail is kept in the field so that the click handlers can read it
				// later.
				orderDetail = (OrderDetail) msg.obj;
				initDetailInfo(orderDetail);
				reload_ll.setVisibility(View.GONE);
				order_scroll.setVisibility(View.VISIBLE);
				break;
			case 2:
				reload_ll.setVisibility(View.VISIBLE);
				order_scroll.setVisibility(View.GONE);
				break;

			}
		};
	};

	/**
	 * 获取订单详情信息
	 */
	private void requestForOrderDetail() {
		// The loading dialog is assigned to the shared field, which the cancel request also
		// reuses.
		loading = PromptManager.showLoadDataDialog(
				OrderDetailActivity.this, "获取订单详细...");
		loading.show();
		// The reload panel is hidden while a new attempt is in flight.
		reload_ll.setVisibility(View.GONE);
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// The user ID comes from the "userinfo" preferences and defaults to an empty string when
		// no user is stored.
		String uid = sp.getString("userID", "");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = formatter.format(date);
		// The request time is sent with second precision in the device's local time zone.
		params.put("timestamp", timestamp);
		StringBuilder mStringBuilder = new StringBuilder();
		// The signature is the upper-case MD5 hex of the string "appKey" + appKey + "method" +
		// method + "timestamp" + timestamp + privateKey. The same recipe is used by all four
		// requests here; only the method name changes.
		mStringBuilder.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForOrderDetail)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(mStringBuilder.toString().getBytes()).toUpperCase();
		params.put("sign", sign);

		params.put("method", ConstantsAPI.requestForOrderDetail);
		params.put("userID", uid);
		params.put("shopOrderID", userOrderID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 is handled. Any other success code leaves the dialog open and
				// sends no message.
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						// The JSON body has its own "status" field, and the string "200" in that
						// field marks success.
						if ("200".equals(result)) {
							
							loading.dismiss();
							
							
							// The order is read from response.data and converted with fastjson.
							// Only org.json parse errors reach the catch below.
							JSONObject response = jsonObject.getJSONObject("response");
							JSONObject data = response.getJSONObject("data");							
							
							OrderDetail orderDetail = com.alibaba.fastjson.JSONObject.parseObject(data.toString(),
									OrderDetail.class);

							Message message = new Message();
							message.obj = orderDetail;
							message.what = 1;
							// The parsed detail is sent to the handler rather than used directly,
							// so that initDetailInfo runs through the handler on its looper.
							handler.sendMessage(message);
							Log.e("orderDetail", orderDetail.toString());
						}

						else {
							// Server-side failures and malformed JSON both show a toast and send
							// what 2, which brings up the reload button.
							Toast.makeText(OrderDetailActivity.this,
									"获取订单信息失败", Toast.LENGTH_SHORT).show();
							loading.dismiss();
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(OrderDetailActivity.this,
								"获取订单信息失败", Toast.LENGTH_SHORT).show();
						loading.dismiss();
						handler.sendEmptyMessage(2);
					}
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failures are handled the same way: the dialog is dismissed and the
				// reload panel is shown.
				error.printStackTrace();
				Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loading.dismiss();
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Resource IDs come from a runtime lookup and are not compile-time constants, so they
		// cannot be used as switch cases; an if-else chain compares them instead.
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id",
				"backarrow_titlebar_orderdetail")) {
			//如果是从支付界面跳过来的，返回主界面，否则返回前一个
	    	if("PayActivity".equals(comefrom)  || "OrderPayActivity".equals(comefrom)){
	    		MainActivity.mPager.setCurrentItem(4, false);
	    		Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
	    		startActivity(intent);
	    		overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
	    	}else{
				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource
								.getIntValue("anim", "push_right_out"));
	    	}
		} else if (viewID == AppResource.getIntValue("id",
				"buybutton_orderdetail")) {
			// 跳到去付款界面
			Intent intent = new Intent(OrderDetailActivity.this,
					OrderPayActivity.class);
			Bundle mBundle = new Bundle();
			// OrderPayActivity receives the whole loaded detail, plus "from" set to "order".
			mBundle.putSerializable("orderdetail", orderDetail);
			mBundle.putString("from", "order");
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));

		} else if (viewID == AppResource.getIntValue("id",
				"deletepic_orderdetail")) {
			// 取消订单, 弹出popwindow 提示
			showCancelOrderPopWindow("取消操作无法撤销，是否取消");
		} else if (viewID == AppResource.getIntValue("id",
				"transpic_orderdetail")) {
			// 物流信息
			Intent intent = new Intent(OrderDetailActivity.this,
					ExpressActivity.class);
			Bundle mBundle = new Bundle();
			// The logistics screen gets the tracking number, the carrier code and name, and an
			// image URL from the loaded detail.
			mBundle.putString("deliveryCode", orderDetail.getDeliveryCode());
			mBundle.putString("deliveryCompanyCode",
					orderDetail.getDeliveryCompanyCode());
			mBundle.putString("deliveryCompanyName",
					orderDetail.getDeliveryCompanyName());
			mBundle.putString("imgUrl", orderDetail.getImageURL());
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));

		} else if (viewID == AppResource.getIntValue("id",
				"receivebutton_orderdetail")) {
			// 确认收货
			requestForOrderArrived(shopOrderID);
		} else if (viewID == AppResource.getIntValue("id",
				"return_tv_orderdetail")) {
			// 申请退换货
			if ("申请退货".equals(return_tv.getText().toString())) {
				showPopupWindow(); // 列出可以退换货商品供选择
			} else if (("申请退款".equals(return_tv.getText().toString()))) {
				Intent intent = new Intent(OrderDetailActivity.this,
						ReturnActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("orderdetail", orderDetail);
				mBundle.putString("comefrom", comefrom);
				mBundle.putString("returnWhat", "退款");
				intent.putExtras(mBundle);
				startActivity(intent);
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		} else if (viewID == AppResource.getIntValue("id",
				"deletebutton_orderdetail")) {
			// 删除订单
			requestForDeleteOrder(userOrderID);
		}else if(viewID == AppResource.getIntValue("id",
				"reload_gone")){
			// Retries the same fetch after a failure; the reload panel was shown by the handler's
			// what 2 case.
			requestForOrderDetail();
		}
	}

	/**
	 * 弹出popupWindow
	 */
	private void showPopupWindow() {
		// Builds a full-width popup at the bottom of the screen that lists the returnable
		// products. The user picks exactly one product and confirms to open the return screen.
		View contentView = LayoutInflater.from(OrderDetailActivity.this)
				.inflate(
						AppResource.getIntValue("layout", "popwindow_return"),
						null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets outside touches reach the popup, so tapping outside
				// dismisses it.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// A fully transparent background is set so that outside touches can dismiss the popup
		// while the layout's own background stays visible.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
		// 设置好参数之后再show
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"popWindow_animation"));
		popupWindow
				.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The activity window is dimmed while the popup is open; the dismiss listener sets the
		// alpha back to 1.
		params.alpha = 0.7f; // 0.0-1.0
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		MyListView returngoodslv = (MyListView) contentView
				.findViewById(AppResource.getIntValue("id", "returngoodslv"));

		returngoodslv.setAdapter(selectReturnAdapter);
		// The adapter is attached and refreshed on each opening, so it shows the current selection
		// state.
		selectReturnAdapter.notifyDataSetChanged();
		returngoodslv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Makes the selection single-choice: the tapped row toggles, and every other row
				// is cleared.
				for (int i = 0; i < datas.size(); i++) {
					if (i == position) {
						// Selecting copies the product's fields for the confirm button. The price
						// is normalised through Double, so "12" becomes "12.0".
						if (selectReturnAdapter.getSelected().get(i) == false) {
							selectReturnAdapter.getSelected().put(i, true);
							
							orderProductID = datas.get(position).getOrderProductID();
							imageIcon = datas.get(position).getImageIcon();
							productName = datas.get(position).getName();
							number  = datas.get(position).getNumber();
							price  = "" + Double.valueOf(datas.get(position).getPrice());
						} else {
							// Tapping the selected row again clears it and empties the copied
							// fields, which blocks the confirm button.
							selectReturnAdapter.getSelected().put(i, false);
							orderProductID = "";
							imageIcon ="";
							productName = "";
							price = "";
							number = "";
							
						}
					} else {
						selectReturnAdapter.getSelected().put(i, false);
					}
				}
				selectReturnAdapter.notifyDataSetChanged();

			}

		});
		Button select_return = (Button) contentView
				.findViewById(AppResource.getIntValue("id", "select_return"));
		select_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				if (viewID == AppResource.getIntValue("id", "select_return")) {

					// Continues only when a product is selected; otherwise a toast asks the user
					// to choose one.
					if (!"".equals(orderProductID)) {
						// 跳到退货界面
						Intent intent = new Intent(OrderDetailActivity.this,
								ReturnActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("orderdetail", orderDetail);
						mBundle.putString("returnWhat", "退货");
						mBundle.putString("orderProductID", orderProductID);
						mBundle.putString("number", number);
						mBundle.putString("imageIcon", imageIcon);
						mBundle.putString("productName", productName);
						mBundle.putString("productPrice", price);
						intent.putExtras(mBundle);
						// The popup is dismissed before the next screen starts, which also
						// restores the window's full brightness.
						popupWindow.dismiss();
						OrderDetailActivity.this.startActivity(intent);
						overridePendingTransition(AppResource.getIntValue(
								"anim", "push_left_in"),
								AppResource.getIntValue("anim",
										"push_left_out"));

					} else {
						Toast.makeText(OrderDetailActivity.this,
								"请选择退货商品及其数量",
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		});
	}

	/**
	 * 取消订单，提示框
	 */
	private void showCancelOrderPopWindow(final String tip) {
		// Asks the user to confirm a cancellation with a shared two-button popup layout, whose
		// title, hint and button texts are rewritten here.
		View contentView = LayoutInflater.from(OrderDetailActivity.this)
				.inflate(
						AppResource.getIntValue("layout", "update_popwindow"),
						null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
		// 设置好参数之后再show
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		// Only horizontal centring is requested here.
		popupWindow.showAtLocation(contentView,
				Gravity.CENTER_HORIZONTAL, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f; // 0.0-1.0
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		Button exit_sure = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "exit_sure"));
		// The generic layout's buttons are relabelled as "confirm cancel" and "don't cancel".
		exit_sure.setText("确认取消");
		Button exit_cancel = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "exit_cancel"));
		exit_cancel.setText("不取消了");
		TextView dialogtitle = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "dialogtitle"));
		TextView dialogtips = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "tv7"));
		dialogtitle.setText("取消订单");
		dialogtips.setText(tip);
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				// Both buttons share one listener. Each closes the popup, and only the confirm
				// button then sends the cancel request.
				if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
					popupWindow.dismiss();
				} else if (viewID == AppResource
						.getIntValue("id", "exit_sure")) {
					popupWindow.dismiss();
					// Cancellation uses the order number from the loaded detail.
					requestForCancelOrder(shopOrderID);
				}

			}
		};
		exit_sure.setOnClickListener(listener);
		exit_cancel.setOnClickListener(listener);
	}

	/*
	 * 取消订单
	 */
	private void requestForCancelOrder(String orderID) {
		// This reuses the shared loading field, replacing the dialog reference kept by the detail
		// fetch.
		loading = PromptManager.showLoadDataDialog(
				OrderDetailActivity.this, "订单取消中...");
		loading.show();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String uid = sp.getString("userID", "");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = formatter.format(date);
		params.put("timestamp", timestamp);
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForCancelOrder)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(mStringBuilder.toString().getBytes()).toUpperCase();
		params.put("sign", sign);

		params.put("method", ConstantsAPI.requestForCancelOrder);
		params.put("userID", uid);
		params.put("shopOrderID", orderID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							loading.dismiss();
							Toast.makeText(OrderDetailActivity.this,
									"取消订单成功", Toast.LENGTH_SHORT).show();
							// After a successful cancel, a screen opened from a payment screen
							// goes to MainActivity on page index 4. Any other caller finishes this
							// screen and raises the flag below.
							if("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom) ){
								//如果是从支付界面跳过来的，返回到个人中心
								MainActivity.mPager.setCurrentItem(4, false);
	    						Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
	    						startActivity(intent);
							}else{
								finish();
								overridePendingTransition(AppResource.getIntValue("anim",  "push_right_in"),
										AppResource.getIntValue("anim", "push_right_out"));
	    						//告知我的订单里面订单有改变
								SharedPreferences sp1 = getSharedPreferences("appinfo", MODE_PRIVATE);
								Editor spEditor1 = sp1.edit();
								spEditor1.putBoolean("hasnew", true);
								spEditor1.commit();
							}
							
						}

						else {
							// Any non-"200" body status or a malformed reply only shows a failure
							// toast; the screen stays as it is.
							Toast.makeText(OrderDetailActivity.this,
									"取消订单失败", Toast.LENGTH_SHORT).show();
							loading.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(OrderDetailActivity.this,
								"取消订单失败", Toast.LENGTH_SHORT).show();
						loading.dismiss();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loading.dismiss();
			}
		});
	}

	/**
	 * 删除订单
	 */
	private void requestForDeleteOrder(String orderID) {
		// Uses its own dialog field, so the delete request has no shared dialog reference with the
		// fetch or cancel requests.
		deleteLoading = PromptManager.showLoadDataDialog(
				OrderDetailActivity.this, "订单删除中...");
		deleteLoading.show();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String uid = sp.getString("userID", "");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = formatter.format(date);
		params.put("timestamp", timestamp);
		StringBuilder mStringBuilder = new StringBuilder();
		// The signing recipe is the same as the other requests, with the delete method name put
		// in.
		mStringBuilder.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForDeleteOrder)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(mStringBuilder.toString().getBytes()).toUpperCase();
		params.put("sign", sign);

		params.put("method", ConstantsAPI.requestForDeleteOrder);
		params.put("userID", uid);
		params.put("shopOrderID", orderID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							deleteLoading.dismiss();
							Toast.makeText(OrderDetailActivity.this,
									"删除订单成功", Toast.LENGTH_SHORT).show();
							//刷新订单列表
							if("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom) ){
								//如果是从支付界面跳过来的，返回到个人中心
								MainActivity.mPager.setCurrentItem(4, false);
	    						Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
	    						startActivity(intent);
							}else{
								finish();
								overridePendingTransition(AppResource.getIntValue("anim",  "push_right_in"),
										AppResource.getIntValue("anim", "push_right_out"));
	    						//告知我的订单里面订单有改变
								SharedPreferences sp1 = getSharedPreferences("appinfo", MODE_PRIVATE);
								Editor spEditor1 = sp1.edit();
								spEditor1.putBoolean("hasnew", true);
								spEditor1.commit();
							}
							
						}

						else {
							Toast.makeText(OrderDetailActivity.this,
									"删除订单失败", Toast.LENGTH_SHORT).show();
							deleteLoading.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(OrderDetailActivity.this,
								"删除订单失败", Toast.LENGTH_SHORT).show();
						deleteLoading.dismiss();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				deleteLoading.dismiss();
			}
		});
	}

	/**
	 * 收到货了
	 */
	private void requestForOrderArrived(String orderID) {
		// Confirm receipt has its own dialog field and uses the same signed request pattern.
		arrivedLoading = PromptManager.showLoadDataDialog(
				OrderDetailActivity.this, "确认收货中...");
		arrivedLoading.show();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String uid = sp.getString("userID", "");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL;
		RequestParams params = new RequestParams();

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = formatter.format(date);
		params.put("timestamp", timestamp);
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("appKey").append(Constants.appKey).append("method").append(ConstantsAPI.requestForOrderArrived)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(mStringBuilder.toString().getBytes()).toUpperCase();
		params.put("sign", sign);

		params.put("method", ConstantsAPI.requestForOrderArrived);
		params.put("userID", uid);
		params.put("shopOrderID", orderID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							arrivedLoading.dismiss();
							Toast.makeText(OrderDetailActivity.this,
									"确认收货成功", Toast.LENGTH_SHORT).show();
							//刷新订单列表
							if("PayActivity".equals(comefrom)  || "OrderPayActivity".equals(comefrom)){
								//如果是从支付界面跳过来的，返回到个人中心
								MainActivity.mPager.setCurrentItem(4, false);
	    						Intent intent = new Intent(OrderDetailActivity.this,MainActivity.class);
	    						startActivity(intent);
	    						overridePendingTransition(
										AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
							}else{
								finish();
								overridePendingTransition(AppResource.getIntValue("anim",  "push_right_in"),
										AppResource.getIntValue("anim", "push_right_out"));
	    						//告知我的订单里面订单有改变
								SharedPreferences sp1 = getSharedPreferences("appinfo", MODE_PRIVATE);
								Editor spEditor1 = sp1.edit();
								spEditor1.putBoolean("hasnew", true);
								spEditor1.commit();
							}
							
						}

						else {
							// A failure leaves the order on screen unchanged; the user can tap
							// confirm receipt again.
							Toast.makeText(OrderDetailActivity.this, "确认收货失败",
									Toast.LENGTH_SHORT).show();
							arrivedLoading.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(OrderDetailActivity.this, "确认收货失败",
								Toast.LENGTH_SHORT).show();
						arrivedLoading.dismiss();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				arrivedLoading.dismiss();
			}
		});
	}
}
