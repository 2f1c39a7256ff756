/*
 * Lets the user choose how an order is handed over, by courier ("快递配送") or by in-store pickup
 * ("到店自提"), plus a courier time window or pickup details, and hands the choice back to the calling
 * screen. processLogic reads the incoming extras and replays clicks on the matching rows, so
 * onClick sets the highlights and the peisong_way and peisong_time fields exactly as a user tap
 * would. onClick handles every tap: it starts the shop picker (answered in onActivityResult) or
 * the map, and on the result button packs the choice into an Intent returned with result code
 * 1002. A popup calendar, built by showSelectDatePopWindow and addGridView around a
 * CalendarAdapter, writes a picked date into ziti_date.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.widget.datepicker.CalendarAdapter;

public class DeliveryTimeActivity extends BaseActivity {

	private ImageView back;
	public RelativeLayout ziti;
	private ImageView kuaidi_img;
	private TextView kuaidi_tv;
	private ImageView ziti_img;
	private TextView ziti_tv;

	private ImageView unlimited_img;
	private TextView unlimited_tv;
	private ImageView workday_img;
	private TextView workday_tv;
	private ImageView holiday_img;
	private TextView holiday_tv;
	public RelativeLayout kuaidi_rl;
	public RelativeLayout ziti_rl;

	private Button result;
	private SharedPreferences sp;
	/**
	 * Holds the visible label of the chosen mode; onClick compares it against the literal labels
	 * when the result button is tapped, so the layout text must match them.
	 */
	private String peisong_way;
	private String peisong_time;

	/**
	 * Result code given to setResult for both modes, which is how the caller recognises this
	 * screen's answer.
	 */
	private int resultcode = 1002;
	private TextView ziti_address;
	private ImageView ziti_addressMore;
	private TextView address_map;
	/**
	 * Pickup shop coordinates, taken from the incoming extras or from the shop picker's reply;
	 * they stay 0 until one of those supplies them.
	 */
	private double longitude;
	private double latitude;
	private EditText ziti_phone;
	/**
	 * Id of the chosen pickup shop, returned with a pickup result.
	 */
	private String ztShopID = "";
	private TextView ziti_date;
	private ImageView ziti_dateImg;
	private TextView ziti_name;
	TextView ziti_tips;
	TextView delivery_type, delivery_time;

	// 自提日期控件
	private PopupWindow popupWindow;
	private TextView topText = null;
	private GridView gridView = null;
	private CalendarAdapter calV = null;
	private GestureDetector gestureDetector = null;
	private LinearLayout preyear_ll;
	private LinearLayout premonth_ll;

	private LinearLayout nextyear_ll;
	private LinearLayout nextmonth_ll;
	/**
	 * Being static, both offsets are shared by every instance of this activity;
	 * showSelectDatePopWindow resets them to 0 each time the popup opens, so steps never carry
	 * over between openings.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跳跃中的年份,默认为0（即当前年）
	/**
	 * Base date for the calendar: today's date from processLogic, replaced by the date in
	 * ziti_date when one has been picked.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	public RelativeLayout unlimited;
	public RelativeLayout workday;
	public RelativeLayout holiday;
	public RelativeLayout kuaidi;

	@Override
	/**
	 * 加载布局文件
	 */
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout",
				"activity_deliverytime"));
	}

	@Override
	/**
	 * 初始化控件
	 */
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back_deliverytime_title"));
		kuaidi = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"kuaidi_activity_deliverytime"));
		kuaidi_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"kuaidi_img_activity_deliverytime"));
		kuaidi_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"kuaidi_tv_activity_deliverytime"));
		kuaidi_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_kuaidi_rl"));

		ziti = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"ziti_activity_deliverytime"));
		ziti_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"ziti_img_activity_deliverytime"));
		ziti_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"ziti_tv_activity_deliverytime"));
		ziti_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_rl"));

		unlimited = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"unlimited_activity_deliverytime"));
		unlimited_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"unlimited_img_activity_deliverytime"));
		unlimited_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"unlimited_tv_activity_deliverytime"));
		workday = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"workday_activity_deliverytime"));
		workday_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"workday_img_activity_deliverytime"));
		workday_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"workday_tv_activity_deliverytime"));
		holiday = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"holiday_activity_deliverytime"));
		holiday_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"holiday_img_activity_deliverytime"));
		holiday_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"holiday_tv_activity_deliverytime"));

		result = (Button) findViewById(AppResource.getIntValue("id",
				"result_activity_deliverytime"));
		ziti_tips = (TextView) findViewById(AppResource.getIntValue("id",
				"ziti_tips"));
		delivery_type = (TextView) findViewById(AppResource.getIntValue("id",
				"deliveryType"));
		delivery_time = (TextView) findViewById(AppResource.getIntValue("id",
				"deliveryTime"));

		ziti_address = (TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_address"));
		ziti_addressMore = (ImageView) findViewById(AppResource.getIntValue(
				"id", "activity_deliverytime_ziti_addressmore"));
		address_map = (TextView) findViewById(AppResource.getIntValue("id",
				"address_map"));
		ziti_phone = (EditText) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_phone"));
		ziti_date = (TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_date"));
		ziti_dateImg = (ImageView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_dateimg"));
		ziti_name = (TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_name"));
	}

	@Override
	/**
	 * 设置监听器
	 */
	protected void setListener() {
		back.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		ziti.setOnClickListener(this);
		unlimited.setOnClickListener(this);
		workday.setOnClickListener(this);
		holiday.setOnClickListener(this);
		result.setOnClickListener(this);
		ziti_address.setOnClickListener(this);
		ziti_addressMore.setOnClickListener(this);
		address_map.setOnClickListener(this);
		ziti_dateImg.setOnClickListener(this);
		ziti_date.setOnClickListener(this);
	}

	@Override
	/**
	 * 处理数据
	 */
	protected void processLogic() {
		// Only the value "1" shows the pickup row; a missing flag defaults to "0" and hides it.
		sp = this.getSharedPreferences("appinfo", MODE_PRIVATE);
		String openZTFlag = sp.getString("openZTFlag", "0");
		TextPaint tp;
		tp = delivery_type.getPaint();
		tp.setFakeBoldText(true);
		tp = delivery_time.getPaint();
		tp.setFakeBoldText(true);
		tp = ziti_tips.getPaint();
		tp.setFakeBoldText(true);
		Date date = new Date();
		// The "yyyy-M-d" pattern does not zero-pad, so a text ending "-3-5" splits into month 3
		// and day 5.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		Intent intent = getIntent();
		// The caller must send peisongWay, since getStringExtra returns null when the extra is
		// absent and equals is then called on it.
		peisong_way = intent.getStringExtra("peisongWay");
		if (peisong_way.equals("快递配送")) {
			peisong_time = intent.getStringExtra("peisongTime");
			// performClick runs this activity's onClick for the row, which highlights it and
			// copies its label into peisong_way.
			kuaidi.performClick();
			ziti_rl.setVisibility(View.GONE);
			kuaidi_rl.setVisibility(View.VISIBLE);
			// Only the three exact labels select a time row; any other value leaves all three
			// unhighlighted while peisong_time keeps the passed text.
			if (peisong_time.equals("不限送货时间")) {
				unlimited.performClick();
			} else if (peisong_time.equals("工作日送货")) {
				workday.performClick();
			} else if (peisong_time.equals("双休日、假日送货")) {
				holiday.performClick();
			}
		} else if (peisong_way.equals("到店自提")) {
			// Pickup mode restores the shop, contact and coordinates that were returned on a
			// previous visit.
			ziti.performClick();
			ziti_rl.setVisibility(View.VISIBLE);
			kuaidi_rl.setVisibility(View.GONE);
			ziti_address.setText(intent.getStringExtra("zitiAddress"));
			ziti_name.setText(intent.getStringExtra("ztName"));
			ziti_phone.setText(intent.getStringExtra("ztMobile"));
			ztShopID = intent.getStringExtra("ztShopID");
			latitude = intent.getDoubleExtra("lat", 0);
			longitude = intent.getDoubleExtra("lng", 0);
		}
		// Visibility is set after the mode is restored, so hiding the pickup row does not change a
		// pickup mode already chosen.
		if ("1".equals(openZTFlag)) {
			ziti.setVisibility(View.VISIBLE);
		} else {
			ziti.setVisibility(View.GONE);
		}
	}

	@Override
	/**
	 * 处理点击事件
	 */
	public void onClick(View v) {
		// Each branch compares against an id looked up by name through AppResource on every click.
		int viewID = v.getId();
		if (viewID == AppResource
				.getIntValue("id", "back_deliverytime_title")) {
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));

		} else if (viewID == AppResource.getIntValue("id",
				"kuaidi_activity_deliverytime")) {
			// Selecting a mode highlights its row in #FA5700, clears the other, and shows only
			// that mode's detail panel.
			peisong_way = kuaidi_tv.getText().toString();
			kuaidi_tv.setTextColor(Color.parseColor("#FA5700"));
			kuaidi_img.setVisibility(View.VISIBLE);
			ziti_tv.setTextColor(Color.parseColor("#000000"));
			ziti_img.setVisibility(View.INVISIBLE);
			ziti_rl.setVisibility(View.GONE);
			kuaidi_rl.setVisibility(View.VISIBLE);
		} else if (viewID == AppResource.getIntValue("id",
				"ziti_activity_deliverytime")) {
			peisong_way = ziti_tv.getText().toString();
			kuaidi_tv.setTextColor(Color.parseColor("#000000"));
			kuaidi_img.setVisibility(View.INVISIBLE);
			ziti_tv.setTextColor(Color.parseColor("#FA5700"));
			ziti_img.setVisibility(View.VISIBLE);
			ziti_rl.setVisibility(View.VISIBLE);
			kuaidi_rl.setVisibility(View.GONE);
		} else if (viewID == AppResource.getIntValue("id",
				"unlimited_activity_deliverytime")) {
			// Exactly one time row is highlighted; rgb(250, 87, 0) is the same orange as #FA5700
			// used for modes.
			unlimited_img.setVisibility(View.VISIBLE);
			unlimited_tv.setTextColor(Color.rgb(250, 87, 0));
			workday_img.setVisibility(View.GONE);
			workday_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.GONE);
			holiday_tv.setTextColor(Color.BLACK);
			peisong_time = unlimited_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"workday_activity_deliverytime")) {
			workday_img.setVisibility(View.VISIBLE);
			workday_tv.setTextColor(Color.rgb(250, 87, 0));
			unlimited_img.setVisibility(View.GONE);
			unlimited_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.GONE);
			holiday_tv.setTextColor(Color.BLACK);
			peisong_time = workday_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"holiday_activity_deliverytime")) {
			workday_img.setVisibility(View.GONE);
			workday_tv.setTextColor(Color.BLACK);
			unlimited_img.setVisibility(View.GONE);
			unlimited_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.VISIBLE);
			holiday_tv.setTextColor(Color.rgb(250, 87, 0));
			peisong_time = holiday_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"result_activity_deliverytime")) {
			// Courier returns only mode and time; pickup returns only after checkZiTiComplete
			// passes, and if peisong_way matches neither literal the tap does nothing.
			if (peisong_way.equals("快递配送")) {
				Bundle bundle = new Bundle();
				bundle.putString("peisongWay", peisong_way);
				bundle.putString("peisongTime", peisong_time);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(resultcode, intent);

				finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource.getIntValue("anim", "push_right_out"));
			} else if (peisong_way.equals("到店自提")) {
				if (checkZiTiComplete()) {
					Bundle bundle = new Bundle();
					bundle.putString("peisongWay", peisong_way);
					bundle.putString("ztShopID", ztShopID);
					bundle.putString("zitiAddress", ziti_address.getText()
							.toString());
					bundle.putString("ztName", ziti_name.getText().toString());
					bundle.putString("ztMobile", ziti_phone.getText()
							.toString());
					bundle.putDouble("lat", latitude);
					bundle.putDouble("lng", longitude);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(resultcode, intent);

					finish();
					overridePendingTransition(
							AppResource.getIntValue("anim", "push_right_in"),
							AppResource.getIntValue("anim", "push_right_out"));
				}
			}

		} else if (viewID == AppResource.getIntValue("id",
				"activity_deliverytime_ziti_addressmore")
				|| viewID == AppResource.getIntValue("id",
						"activity_deliverytime_ziti_address")) {
			// Both the address text and its arrow open the shop picker with request code 1001; its
			// reply is handled in onActivityResult.
			Intent intent = new Intent(this, NearShopActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("address", ziti_address.getText().toString());
			bundle.putString("from", "自提");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "address_map")) {
			// Coordinates come with a picked or restored shop, so the map is refused while no
			// address is shown.
			if ("".equals(ziti_address.getText().toString())) {
				Toast.makeText(this, "请选择自提商店", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, MapActivity.class);
				Bundle bundle = new Bundle();
				// Coordinates travel as strings built by concatenation, so a missing shop would
				// send "0.0".
				bundle.putString("lat", latitude + "");
				bundle.putString("lng", longitude + "");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
		} else if (viewID == AppResource.getIntValue("id",
				"activity_deliverytime_ziti_date")
				|| viewID == AppResource.getIntValue("id",
						"activity_deliverytime_ziti_dateimg")) {
			showSelectDatePopWindow();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reply is recognised by result code 1001, not by request code; the picker must send
		// lat and lng as numeric strings because Double.valueOf parses them.
		if (resultCode == 1001) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				ztShopID = bundle.getString("ztShopID");
				ziti_address.setText(bundle.getString("address"));
				latitude = Double.valueOf(bundle.getString("lat"));
				longitude = Double.valueOf(bundle.getString("lng"));
			}
		}
	}

	/**
	 * 验证自提数据是否完整
	 * 
	 * @return
	 */
	private boolean checkZiTiComplete() {
		// Checks run in order address, name, phone; the first failure shows its toast and leaves
		// flag false, so only one message appears per tap.
		boolean flag = false;
		if ("".equals(ziti_address.getText().toString())) {
			Toast.makeText(this, "请选择自提商店", Toast.LENGTH_SHORT).show();
		} else if ("".equals(ziti_name.getText().toString())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if ("".equals(ziti_phone) || ziti_phone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void showTargetPage() {

	}

	private void showSelectDatePopWindow() {
		// The calendar layout is inflated without a parent and wrapped in a focusable popup, so
		// the popup takes key and touch input while shown.
		View contentView = LayoutInflater.from(this).inflate(
				AppResource.getIntValue("layout", "calendar"), null);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 使其聚集
		popupWindow.setTouchable(true);
		// Returning false lets every touch continue to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		// 设置背景的资源
		ColorDrawable cd = new ColorDrawable(0x000000);
		// A ColorDrawable of 0x000000 has zero alpha, so the popup background is transparent.
		popupWindow.setBackgroundDrawable(cd);
		// 设置popupWindow的显示效果
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);

		// The activity window is dimmed to 70% while the popup shows; the dismiss listener below
		// sets it back to 1.0.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 隐藏的时候将背景设置为正常亮度
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// 初始化手势
		gestureDetector = new GestureDetector(this,
				new MyGestureListener());

		// Offsets reset so the calendar opens on the base month rather than where it was last
		// left.
		jumpMonth = 0;
		jumpYear = 0;
		// A stored date is parsed at fixed positions, so it must be in the zero-padded form
		// written by the item click handler, e.g. "YYYY-03-05" yields month 3 and day 5.
		if (!"".equals(ziti_date.getText().toString())) {
			String date = ziti_date.getText().toString();
			year_c = Integer.parseInt(date.substring(0, 4));
			month_c = Integer.parseInt(date.substring(5, 7));
			day_c = Integer.parseInt(date.substring(8, 10));
		}
		// The adapter is rebuilt from the offsets and base date every time the shown month
		// changes.
		calV = new CalendarAdapter(this, new Date(), jumpMonth, jumpYear, year_c,
				month_c, day_c);
		// addGridView must run before setAdapter because it is what assigns gridView.
		addGridView(contentView); // 添加每一月中的日期

		gridView.setAdapter(calV);

		topText = (TextView) contentView.findViewById(AppResource.getIntValue(
				"id", "tv_month"));
		addTextToTopTextView(topText);

		// 年和月的选择点击事件
		preyear_ll = (LinearLayout) contentView.findViewById(AppResource
				.getIntValue("id", "preyear_ll"));
		premonth_ll = (LinearLayout) contentView.findViewById(AppResource
				.getIntValue("id", "premonth_ll"));
		nextyear_ll = (LinearLayout) contentView.findViewById(AppResource
				.getIntValue("id", "nextyear_ll"));
		nextmonth_ll = (LinearLayout) contentView.findViewById(AppResource
				.getIntValue("id", "nextmonth_ll"));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == AppResource.getIntValue("id", "preyear_ll")) {
					// Going back a year stops at 1902: with base year 1903, one tap brings year_c
					// + jumpYear to 1902 and further taps are ignored.
					if (year_c + jumpYear == 1902) {

					} else {
						addGridView(contentView); // 添加每一月中的日期
						jumpYear--;
						calV = new CalendarAdapter(DeliveryTimeActivity.this, new Date(),
								jumpMonth, jumpYear, year_c, month_c, day_c);
						gridView.setAdapter(calV);
						addTextToTopTextView(topText);
					}
				} else if (id == AppResource.getIntValue("id", "premonth_ll")) {
					// The month limit adds raw offsets: with base 1902-3, two taps back give 3 +
					// (-2) = 1 and further taps are ignored.
					if (year_c + jumpYear == 1902 && month_c + jumpMonth == 1) {

					} else {
						addGridView(contentView); // 添加每一月中的日期
						jumpMonth--;
						calV = new CalendarAdapter(DeliveryTimeActivity.this, new Date(),
								jumpMonth, jumpYear, year_c, month_c, day_c);
						gridView.setAdapter(calV);
						addTextToTopTextView(topText);
					}
				} else if (id == AppResource.getIntValue("id", "nextmonth_ll")) {
					// Moving forward by month or year has no upper limit.
					addGridView(contentView); // 添加每一月中的日期
					jumpMonth++;
					calV = new CalendarAdapter(DeliveryTimeActivity.this, new Date(),
							jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					addTextToTopTextView(topText);
				} else if (id == AppResource.getIntValue("id", "nextyear_ll")) {
					addGridView(contentView); // 添加每一月中的日期
					jumpYear++;
					calV = new CalendarAdapter(DeliveryTimeActivity.this, new Date(),
							jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					addTextToTopTextView(topText);
				}
			}
		};
		preyear_ll.setOnClickListener(listener);
		premonth_ll.setOnClickListener(listener);
		nextmonth_ll.setOnClickListener(listener);
		nextyear_ll.setOnClickListener(listener);
	}

	/**
	 * Only onFling changes behaviour; the other overrides defer to the default listener.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onSingleTapUp(MotionEvent ev) {
			return super.onSingleTapUp(ev);
		}

		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A horizontal travel over 120 px decides the direction, e.g. from x 400 to x 250 is
			// 150, so the next month shows; 250 to 400 gives -150 and the previous month shows.
			// Both reuse the arrow click handlers through performClick.
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑动，下一个月
				nextmonth_ll.performClick();
				return true;

			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑动，上一个月
				premonth_ll.performClick();

				return true;
			}
			// Short or vertical flings return false so they are not consumed.
			return false;
		}

		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * 初始化头部的年份/月份默认为当前年月
	 * 
	 */
	public void addTextToTopTextView(TextView view) {
		// Reads the shown year and month from calV, so it must be called after calV has been
		// replaced.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 添加gridView
	 * 
	 */
	private void addGridView(View contentView) {
		// The same grid is looked up again on every call and its listeners are attached anew,
		// replacing the earlier ones.
		gridView = (GridView) contentView.findViewById(AppResource.getIntValue(
				"id", "gridview"));
		// Every touch is fed to gestureDetector, which showSelectDatePopWindow creates before the
		// first addGridView call, so swipes on the grid change months.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();

				// Only positions inside a window set by the adapter's start and end positions are
				// accepted, e.g. start 10 and end 45 admit positions 3 through 38.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// The cell text is split on "." and the part before the first dot is taken as
					// the day number.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0];
					String scheduleMonth = "";
					// Month and day are zero-padded to two digits, e.g. month "3" and day "5"
					// become "-03-05", the fixed widths that showSelectDatePopWindow's substring
					// parsing relies on.
					if (Integer.valueOf(calV.getShowMonth()) < 10) {

						scheduleMonth = "0" + calV.getShowMonth();
					} else {
						scheduleMonth = calV.getShowMonth();
					}
					if (Integer.valueOf(scheduleDay) < 10) {
						scheduleDay = "0" + scheduleDay;
					}

					ziti_date.setText(calV.getShowYear() + "-" + scheduleMonth
							+ "-" + scheduleDay);
					// Dismissing the popup triggers the dismiss listener, which restores the
					// window brightness.
					popupWindow.dismiss();
				}
			}
		});
	}
}
