/*
 * Static helpers for an Android shop app: downsampled bitmap decoding, dp/px conversion, login and
 * input checks, a click debounce, QR bitmap creation, and classification of site links into page
 * types. configType, getParas and getID all first reduce a link to its path with getMatchPath,
 * then pick IDs out of the last path segment. lastClickTime and ALIST are process-wide static
 * state shared by every caller.
 */
package dravara.android.TempletShop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravara.android.TempletShop.BaseApp;

public class Utils {

	public static final int IMAGE_HALFWIDTH = 40;// Half width of the blank area left for a logo in the QR code image.
	public static List<Activity> ALIST = new ArrayList<>();// Storage of finishing activities.

	/**
	 * Decodes in two passes: the first reads only the image size into options,
	 * calculateInSampleSize turns that into a power-of-two divisor, and the second pass decodes
	 * the reduced bitmap.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		// to get bitmap by setting its compressive ratio.

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag set, decodeResource allocates no pixels and only fills outWidth and
		// outHeight, which calculateInSampleSize reads; its return value is ignored.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Must be reset before the second decode, or it would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Doubles the divisor while half the image, divided by it, still exceeds the request, so both
	 * decoded sides stay at least the requested size. Example: 4000 wide by 3000 high, request 500
	 * by 500: halves are 2000 and 1500; divisor 2 gives 1000 and 750, still too big; divisor 4
	 * gives 500 and 375, neither above 500, so it returns 4 and decodes to 1000 by 750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;// for default.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Reads the flag "loginstate" from the private "userinfo" preferences; false when it has never
	 * been stored.
	 */
	public static boolean checkLogin(Context context) {
		// get login state.

		SharedPreferences preferences = context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		return preferences.getBoolean("loginstate", false);
	}

	public static String ToDBC(String input) {
		// convert full corner to half corner.

		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Char 12288 becomes 32, a plain space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Chars strictly between 65280 and 65375 are shifted down by 65248, so 65281 becomes
			// 33 and 65374 becomes 126; all other chars are kept.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static DisplayMetrics getScreen(Activity activity) {
		// to get height and width of the screen.

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm;
	}

	public static boolean checkPhoneNumber(String str) {
		// verify 11 digit phone number.

		System.out.println(str);
		// Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
		// digits; any other character or length fails.
		Pattern p = Pattern.compile("^(1[34578][0-9])\\d{8}$");
		Matcher m = p.matcher(str);

		System.out.println(m.matches() + "---");

		return m.matches();

	}


	private static long lastClickTime;

	/**
	 * Reports a fast click when less than or equal to 1000 ms have passed since the last click
	 * that returned false. Only a false result updates lastClickTime, so a run of quick clicks
	 * keeps being measured from the first accepted one.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		// A negative gap, as when the system clock moves back, is not counted as fast and resets
		// the timestamp.
		if (0 <= timeD && timeD <= 1000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
		// is 27.5, plus 0.5 gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 转成 px
	 */
	public static int dip2px(float dpValue) {
		float scale = BaseApp.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px 转成 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Parses the JSON text with fastjson into a Hashtable; malformed text makes the parse throw.
	 */
	public static Hashtable<String, Object> parseJsonToHashtable(String jsonStr) throws Exception {
		//String转成JSON对象
		return JSON.parseObject(jsonStr, Hashtable.class);
	}

	/**
	 * 获取链接里的 typeID 或者 productID
	 * 
	 */
	public static Map<String, String> findTypeIDorProductID(String link) {
		Map<String, String> map = new HashMap<>();
		String typeID = "";
		String productID = "";
		final String needTypeID = "/product/list";
		final String needProductID = "/product/";
		// "/product/list" is tested first because such links also contain "/product/" and would
		// otherwise be read as a product link.
		if (-1 != link.indexOf(needTypeID)) {
			// Takes the 13th "-"-separated piece of the whole link; a list link with fewer than 13
			// pieces throws an index exception. With no "-" before "list", this is the same
			// parameter configType reads at index 11 of getParas.
			typeID = link.split("-")[12];
		} else if (-1 != link.indexOf(needProductID)) {
			// Takes the text after the first "/product/" up to the next dot, so
			// ".../product/123.html" gives "123"; when neither marker is present both values stay
			// empty.
			productID = link.split("/product/")[1].split("\\.")[0];
		}
		map.put("typeID", typeID);
		map.put("productID", productID);
		return map;
	}

	/**
	 * 用来配置规则枚举参数type.
	 * 
	 *
	 */
	public static Map<String, String> configType(String link) {
		// Maps the link path to a page type through an if-else chain where the first matching
		// pattern wins; when nothing matches, type and keyID are both put as empty strings. In
		// these regexes an unescaped "." matches any character.
		Map<String, String> map = new HashMap<>();
		String type = "";
		String keyID = "";//订单编号、商品ID都是通过这个值传递
		// auto parse ID or parameters.
		String realMatch = getMatchPath(link);
        // getParas strips "/product/list-" and ".html", leaving the 20 parameters, and index 11 is
        // the twelfth of them.
        if (realMatch.matches("/product/list-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-.+?-.+?-.+?-.+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?.html")) {//商品列表
			String[] paramsArray = getParas(link).split("-");
			type = "series";
			keyID = paramsArray[11];//第11个是cid
		} else if (realMatch.matches("/search.html")) {//搜索
			type = "category";
		} else if (realMatch.matches("/cart.html")) {//购物车
			type = "shopcart";
		} else if (realMatch.matches("/card.html")) {//礼券
			type = "getcoupon";
		} else if (realMatch.matches("/product/[0-9]+?.html")) {//商品详情
            type = "product";
            // getID returns the whole last segment without ".html", so "/product/456.html" gives
            // "456".
            keyID = getID(link);
       } else if (realMatch.matches("/supplier/productlist-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-.+?-.+?-.+?-.+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?.html")) {//入驻商
		   type = "changepassword";
	   } else if (realMatch.matches("/supplier/[0-9]+?.html")) {//入驻商主页
		   type = "changepassword";
	   } else if (realMatch.matches("/supplier/introduce-[0-9]+?.html")) {//人人店长
		   type = "changepassword";
	   } else if (realMatch.matches("/supplier/list-[0-9]+?-[0-9]+?-.+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?.html")) {//入驻商通用
		   type = "changepassword";
	   } else if (realMatch.equals("/myaccount/index.html") || realMatch.equals("/myaccount.html")) {//个人中心
            type = "minepage";
       } else if (realMatch.equals("/myaccount/info.html")) {//个人信息
            type = "mine_userinfo";
       } else if (realMatch.equals("/myaccount/infoEdit.html")) {//修改个人信息
            type = "mine_userinfo";
       } else if (realMatch.equals("/myaccount/password.html")) {//修改密码
            type = "changepassword";

		} else if (realMatch.matches("/myaccount/orders-[0-9]+?.html")) {//订单
			type = "myorder_all";
		} else if (realMatch.matches("/myaccount/order-[0-9]+?.html")) {// 订单详情，
			type = "orderdetail";
			// getParas on "/myaccount/order-789.html" returns "789", so element 0 is the order
			// number.
			String[] paramsArray = getParas(link).split("-");
			keyID = paramsArray[0];
		} else if (realMatch.matches("/myaccount/favorite-[0-9]+?.html")) {// 商品收藏
			type = "stock_collected";
		} else if (realMatch.matches("/myaccount/followSupplier-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/consultations-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.equals("/myaccount/address.html")) {// 我的地址列表，
			type = "myaddress";
		} else if (realMatch.matches("/myaccount/orderProducts.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/moneyHistory-[0-9]+?.html")) {// 我的消费账户
			type = "useraccount";
		} else if (realMatch.matches("/myaccount/pointHistory-[0-9]+?.html")) {// 我的可用积分
			type = "userpoint";
		} else if (realMatch.matches("/myaccount/pointToMoney-[0-9]+?.html")) {// 我的锁定积分
			type = "userpoint";

		} else if (realMatch.matches("/myaccount/payment-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/cashMoney-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/cards-.+?-[0-9]+?-[0-9]+?.html")) {// 我的优惠券，
			type = "myoffer";
		} else if (realMatch.matches("/myaccount/refunds-[0-9]+?-[0-9]+?-[0-9]+?.html")) {//我的退款单
			type = "return_money_list";
		}  else if (realMatch.matches("/myaccount/returnGoodsList-[0-9]+?.html")) {//我的退货单
			type = "return_goods_list";
		} else if (realMatch.matches("/myaccount/refundDetail-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/applyRefund-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/addReturnGoods-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/returnGoods-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/rebates-[0-9]+?-[0-9]+?.html")) {//我的返利（赚点&畅游币）
			type = "mypayback";
		} else if (realMatch.equals("/myaccount/supplierApply.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/myaccount/messageList-[0-9]+?-[0-9]+?.html")) {//消息列表
			type = "mymessage";
		} else if (realMatch.matches("/myaccount/messageDetail-[0-9]+?.html")) {//查看消息详情
			type = "message_detail";
			String[] paramsArray = getParas(link).split("-");
			keyID = paramsArray[0];
		} else if (realMatch.matches("/myaccount/team-[0-9]+?-[0-9]+?.html")) {//我的团队
			type = "myteam";
		} else if (realMatch.equals("/myaccount/qrCode.html")) {//二维码
			type = "myqrcode";
		} else if (realMatch.equals("/help/index.html")) {//帮助中心
			type = "help";
		} else if (realMatch.matches("/help/[0-9]+?.html")) {//帮助文章
			type = "help";
       } else if (realMatch.equals("/shop/index.html")) {//附近门店
           type = "nearbyshop";
       } else if (realMatch.matches("/shop/[0-9]+?.html")) {//门店li
           type = "nearbyshop";

		} else if (realMatch.matches("/skipes/l-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?-[0-9]+?.html")) {//活动：九块九包邮专区
			type = "activity";
		} else if (realMatch.matches("/activity/[0-9]+?.html")) {//活动内容
			type = "activity";

		} else if (realMatch.matches("/singlePage/[0-9]+?.html")) {
			type = "changepassword";

		} else if (realMatch.matches("/community/l-[0-9]+?-[0-9]+?-[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/community/[0-9]+?.html")) {
			type = "changepassword";
		} else if (realMatch.matches("/community/sign.html")) {
			type = "changepassword";
		}


		map.put("type", type);
		map.put("keyID", keyID);

		return map;
	}

	/**
	 * Works on the link's path, so a query string or fragment after ".html" is left out.
	 */
	public static String getParas(String uri) {

		String path = getMatchPath(uri);
		// For "/myaccount/order-789.html" this keeps "/order-789.html", and the next step gives
		// "order-789". A path shorter than that cut throws an index exception.
		path = path.substring(path.lastIndexOf("/"));
		// Drops the leading "/" and the last five characters, ".html".
		String id = path.substring(1, path.length() - 5);
		// Returns the text after the first "-"; with no "-", indexOf gives -1 and the whole
		// segment is returned.
		int index = id.indexOf("-");
		return id.substring(index + 1, id.length());
	}

	/**
	 * Returns the last path segment without its leading "/" and the trailing five characters.
	 */
	public static String getID(String uri) {

		String path = getMatchPath(uri);
		path = path.substring(path.lastIndexOf("/"));
		return path.substring(1, path.length() - 5);
	}
	
	/**
	 * Copies the running minimum forward through the array and returns the last slot, which ends
	 * as the minimum. It changes the caller's array: [3, 5, 4] becomes [3, 3, 3] and returns 3. An
	 * empty array throws an index exception, and a null element throws on unboxing.
	 */
	public static int compareForLimit(Integer[] array) {
		int len = array.length;
		for (int i = 0; i < len - 1; i++) {
			if (array[i] <= array[i + 1]) {
				array[i + 1] = array[i];
			}
		}
		return array[len - 1];
	}


	public static boolean checkString(String content) {
		// True only for the exact empty string; null and whitespace-only text give false.
		if ("".equals(content)) {
			return true;
		} else
			return false;
	}

	/**
	 * 生成二维码Bitmap，中间留出放logo的空白
	 *
	 * @param string 内容
	 * @param format 码的格式
	 * @return 生成的二维码图片
	 */
	public static Bitmap createCode(String string, BarcodeFormat format) throws WriterException {
		Bitmap bitmap;
		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<>();
		// The UTF-8 character set hint lets the encoder take non-ASCII content.
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");//支持中文


		final int imgWidthPix = 900;
		final int imgHeightPix = 900;
		// Requests a 900 by 900 matrix; the loops below use the size the writer returns.
		BitMatrix bitMatrix = writer.encode(string, format, imgWidthPix, imgHeightPix, hst);

		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {//开始绘制二维码数据
				// Leaves the centre square blank: with a width of 900, halfW is 450 and the strict
				// bounds skip x from 411 to 489, a 79-pixel band, and likewise on y.
				if ((x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH) && (y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH)) {

				} else {
					if (bitMatrix.get(x, y)) {
						// Only set modules get opaque black; every other entry stays 0, which in
						// ARGB_8888 is fully transparent rather than white.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
		}

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;

	}

	/**
	 * Returns the path of an absolute URL, dropping scheme, host, query and fragment; input that
	 * URL cannot parse is returned unchanged, so relative paths pass through as given.
	 */
	public static String getMatchPath(String str) {
		try {
			URL link = new URL(str);
			str = link.getPath();
		} catch (Exception e) {
			// not an absolute URL: use it as it is
		}
		return str;
	}

}
