/*
 * Turns a configured link into in-app navigation. jumpTo and rightJump pull a category id and a
 * product id out of a link, through FatherFloor or Utils.findTypeIDorProductID, then open the
 * series list, the product detail or a web view, and otherwise show a toast. newJump asks
 * Utils.configType for a type and a key id and matches the type against fixed strings, either
 * switching a MainActivity.mPager tab or starting an activity, most of them only after
 * Utils.checkLogin passes and otherwise opening the login screen. Transitions and tab switches
 * read static MainActivity fields, which must already be set; getInstance creates one instance
 * lazily and then reuses it.
 */
package dravara.android.TempletShop.interf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.activity.AddressActivity;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.GetCouponActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.MessageDetailActivity;
import dravara.android.TempletShop.activity.MyPayBackActivity;
import dravara.android.TempletShop.activity.MyTeamActivity;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.RefundActivity;
import dravara.android.TempletShop.activity.ReturnGoodsActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.activity.WebViewActivity;
import dravara.android.TempletShop.bean.FatherFloor;
import dravara.android.TempletShop.utils.Utils;

public class JumpWhereImpl implements JumpWhere {
	
	/**
	 * Shared instance, null until the first getInstance call creates it; nothing in this class
	 * ever clears it.
	 */
	private static JumpWhereImpl instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * class holds no other state, so the instance only carries the three jump methods.
	 */
	public static JumpWhereImpl getInstance(){
		if (instance==null) {
			instance=new JumpWhereImpl();
		}
		return instance;
	}
	
	/**
	 * Resolves the ids through fatherFloor rather than parsing linkUrl itself, then picks one of
	 * four outcomes in a fixed order: category id, product id, web link, toast.
	 */
	@Override
	public void jumpTo(FatherFloor fatherFloor, Context context,
			String linkUrl, String modName) {
		// Any value getIdMap returns is not kept; the ids used below come from the two getters
		// called right after it. linkUrl must be non-null, since the http check further down calls
		// contains on it.
		fatherFloor.getIdMap(linkUrl);
		String key_typeID = fatherFloor.getKeyTypeId();
		String key_productID = fatherFloor.getKeyProductId();
		
		// Both ids go into one bundle under stockType and productID before the branch is chosen,
		// so whichever screen opens receives both. Precedence example: type id 12 with product id
		// 34 opens StockSeriesActivity with stockType 12, because the type check runs first. Only
		// the empty string counts as absent, so a null id still takes its branch.
		Bundle bundle=new Bundle();
		bundle.putString("stockType", key_typeID);
		bundle.putString("productID", key_productID);
		
		//有分类id跳转到分类，有商品id跳转到商品详情，否则是网页链接时打开网页
		if(!"".equals(key_typeID)){
			Intent intent=new Intent(context,StockSeriesActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);

			// The slide animation is applied to the activity hosting MainActivity.fragment1, not
			// to context, so fragment1 must be set and attached; the anim resources push_left_in
			// and push_left_out are passed to AppResource by name.
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if(!"".equals(key_productID)){
			
			Intent intent=new Intent(context,StockDetailActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if(linkUrl.contains("http")){
			
			// Reached only when both ids are empty; contains matches http anywhere in the string,
			// so https links and links with http further along also open the web view.
			Intent intent=new Intent(context,WebViewActivity.class);
			// The web view gets the raw link under linkUrl and modName as its page title under
			// titlename, next to the two empty ids already in the bundle.
			bundle.putString("linkUrl", linkUrl);
			bundle.putString("titlename", modName);
			intent.putExtras(bundle);
			context.startActivity(intent);
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else{
			// Both ids are empty and the link has no http in it: nothing opens, and a short toast
			// reports that no valid link is set.
			Toast.makeText(context, "未设置有效链接", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Same four-way decision and bundle as jumpTo, but the ids come from
	 * Utils.findTypeIDorProductID(linkUrl) instead of a FatherFloor.
	 */
	@Override
	public void rightJump(Context context, String linkUrl, String modName) {
		// The map is read by the keys productID and typeID. A missing key yields null, and because
		// only the empty string is rejected below, null counts as a present id. Example: a map
		// holding only productID 7 opens StockSeriesActivity with a null stockType.
		Map<String,String> idmap=Utils.findTypeIDorProductID(linkUrl);
		String productID=idmap.get("productID");
		String typeID=idmap.get("typeID");
		
		Bundle bundle=new Bundle();
		bundle.putString("stockType", typeID);
		bundle.putString("productID", productID);
		
		//有分类id跳转到分类，有商品id跳转到商品详情，否则是网页链接时打开网页
		if(!"".equals(typeID)){
			Intent intent=new Intent(context,StockSeriesActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);

			// As in jumpTo, the animation goes through fragment1's host activity, whatever context
			// was passed.
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if(!"".equals(productID)){
			
			Intent intent=new Intent(context,StockDetailActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if(linkUrl.contains("http")){
			
			// As in jumpTo, a link containing http anywhere opens the web view, titled with
			// modName.
			Intent intent=new Intent(context,WebViewActivity.class);
			bundle.putString("linkUrl", linkUrl);
			bundle.putString("titlename", modName);
			intent.putExtras(bundle);
			context.startActivity(intent);
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else{
			// Same toast as jumpTo when neither id nor an http link is found; no activity starts.
			Toast.makeText(context, "未设置有效链接", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Unlike the other two methods, the target is chosen by a type string, not by which id is
	 * present. A type that matches no branch, including null, does nothing and shows no toast.
	 * series, product, category, activity and orderdetail need no login; every other matched type
	 * checks Utils.checkLogin first.
	 */
	@Override
	public void newJump(Context context, String linkUrl, String modName) {
		// configType's map is read by the keys type and keyID; keyID is used only by the series,
		// product and message_detail branches.
		Map<String,String> infomap=Utils.configType(linkUrl);
		String type=infomap.get("type");
		String keyID=infomap.get("keyID");
		// This bundle is filled and attached only in the series and product branches; the other
		// branches build their own extras or pass none.
		Bundle bundle=new Bundle();
		
		if ("series".equals(type)) {
			// The key id goes in as stockType only; unlike jumpTo, no productID extra is set here.
			bundle.putString("stockType", keyID);
			Intent intent=new Intent(context,StockSeriesActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);

			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if ("product".equals(type)) {
			// The product screen receives the key id under productID and no stockType extra.
			bundle.putString("productID", keyID);
			Intent intent=new Intent(context,StockDetailActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			MainActivity.fragment1.getActivity().overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
				    AppResource.getIntValue("anim", "push_left_out"));
		}else if ("category".equals(type)) {
			// Switches MainActivity's pager to page index 1 without starting an activity or
			// animating; mPager must already exist.
			MainActivity.mPager.setCurrentItem(1);
		}else if ("getcoupon".equals(type)) {	
			// Logged in: GetCouponActivity starts with no extras and, unlike most gated branches,
			// no transition override.
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context,GetCouponActivity.class);
				context.startActivity(intent);
			}else{
				// Not logged in: the login screen opens with an empty fromtag. Every login-gated
				// branch below falls back in the same way.
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				// Here and in the shopcart and minepage fallbacks, the transition is applied to
				// MainActivity.mainActivity; the later fallbacks use fragment1's activity instead,
				// so both static references are read.
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("shopcart".equals(type)) {
			if(Utils.checkLogin(context)){
				// The cart is pager index 3, reached only when logged in.
				MainActivity.mPager.setCurrentItem(3);
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("minepage".equals(type)) {
			if(Utils.checkLogin(context)){
				// The mine page is pager index 4; a tab switch needs no transition override.
				MainActivity.mPager.setCurrentItem(4);
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("mine_userinfo".equals(type)) {
			if(Utils.checkLogin(context)){
				// From mine_userinfo through nearbyshop, each logged-in jump starts its screen and
				// animates through MainActivity.mainActivity, while each login fallback animates
				// through the activity of MainActivity.fragment1.
				Intent intent=new Intent(context,UserDetailActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myorder_all".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, OrderActivity.class);
				// The title extra is set directly on the intent rather than through a bundle, so
				// OrderActivity gets the fixed all-orders title.
				intent.putExtra("title", "全部订单");
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("orderdetail".equals(type)) {
			//orderdetail不做跳转
		}else if ("stock_collected".equals(type)) {
			if(Utils.checkLogin(context)){
				// Logged-in users get CollectActivity with no extras; the branches from myaddress
				// to nearbyshop, apart from message_detail and help, differ from this one only in
				// their target class.
				Intent intent=new Intent(context, CollectActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myaddress".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, AddressActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("useraccount".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, UserBalanceActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("userpoint".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, UserPointActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myoffer".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, OffersActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myoffer".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, OffersActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("return_money_list".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, RefundActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("return_goods_list".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, ReturnGoodsActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("mypayback".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, MyPayBackActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("mymessage".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, MessageActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("message_detail".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent i = new Intent(context, MessageDetailActivity.class);
				Bundle bundle1 = new Bundle();
				// The detail screen gets keyID as messageID, an empty messageCenterID and position
				// -1, all in one bundle.
				bundle1.putString("messageID", keyID);
				bundle1.putString("messageCenterID", "");
				bundle1.putInt("position", -1);
				i.putExtras(bundle1);
				context.startActivity(i);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myteam".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, MyTeamActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("myqrcode".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, ShopQrcodeActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("help".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, WebViewActivity.class);
				Bundle fbundle=new Bundle();
				// The help URL is Constants.Hosturl followed directly by a fixed page path, with
				// Constants.siteID as its query parameter, so Hosturl has to end with a slash for
				// the path to join correctly. It opens in WebViewActivity under a fixed
				// help-centre title.
				fbundle.putString("linkUrl", Constants.Hosturl + "page/gwbHelpPageView.html?siteID="+ Constants.siteID);
				fbundle.putString("titlename", "帮助中心");
				intent.putExtras(fbundle);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("nearbyshop".equals(type)) {
			if(Utils.checkLogin(context)){
				Intent intent=new Intent(context, NearShopActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}else{
				Intent intent=new Intent(context, ReadyLoginActivity.class);
				Bundle sbundle=new Bundle();
				sbundle.putString("fromtag", "");
				intent.putExtras(sbundle);
				context.startActivity(intent);
				MainActivity.fragment1.getActivity().overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		}else if ("activity".equals(type)) {
			// Pager index 2, with no login check. Together with category (1), shopcart (3) and
			// minepage (4), these are the only branches that switch tabs instead of starting an
			// activity.
			MainActivity.mPager.setCurrentItem(2);
		}
			
	}
	
}
