/*
 * MainActivity hosts a five-tab bottom bar over a pager of fragments. On creation it starts
 * several signed background HTTP POSTs whose results are written into the "appinfo", "userinfo"
 * and "actinfo" SharedPreferences files, and it auto-logs in when stored credentials allow it.
 * onCreate builds the icon lists, tab views, initial tab look and pager in that order, because
 * each later step reads what the earlier one set. The static fields hold views and fragments of
 * the most recently created instance. An update check reports back through handler, which can show
 * a popup that ends the process when a mandatory update is declined. The back key must be pressed
 * twice within 2000 ms to finish, and the second press clears the login flag.
 */
package dravara.android.TempletShop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.SubActivity;
import dravara.android.TempletShop.adapter.MyFragmentPagerAdapter;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.ProductTags;
import dravara.android.TempletShop.bean.PromotionInfoEntity;
import dravara.android.TempletShop.engine.HomePageEngine;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.android.TempletShop.fragment.ShopCarFragment;
import dravara.android.TempletShop.service.UpdateService;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.widget.CannotScrollViewPager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity. It owns the tab bar, the pager, the cart badge and the startup network
 * requests, and it listens for the BROADCAST_ACTION broadcast to refresh the cart page.
 */
public class MainActivity extends SubActivity {

    /**
     * Assigned in onCreate, so it always refers to the most recently created instance.
     */
    public static MainActivity mainActivity;

    /**
     * Cart count badge attached to cart_rl. It is created in showCartNumber at the end of
     * onCreate, so onResume, which runs after onCreate, can use it without a null check.
     */
    public static BadgeView badgeView;

    /**
     * Page 0 of the pager, created in InitViewPager.
     */
    public static HomeFragment fragment1;

    /**
     * Page 3 of the pager. It is the same instance that MyBroadcastReceiver reloads and that
     * receives tab 4 clicks.
     */
    public static ShopCarFragment fragment4;

    /**
     * Pager found in InitViewPager. Tab clicks switch pages on it with smoothScroll false, so the
     * page jumps without animation.
     */
    public static CannotScrollViewPager mPager;

    /**
     * The order of this list fixes the page indices: 0 home, 1 category, 2 recommend, 3 cart, 4
     * mine. MyBroadcastReceiver casts index 3 to ShopCarFragment, so reordering this list breaks
     * that cast.
     */
    private ArrayList<Fragment> fragmentList;

    /**
     * Tab views: tv1 to tv5 select pages 0 to 4 and sit in tlist in the same order.
     */
    public static TextView tv1, tv2, tv3, tv4, tv5;

    public static ImageView tv5_img;

    /**
     * Site-specific pay type IDs found by requestForPayType. A field stays null when no entry with
     * its payTypeID arrives.
     */
    String zhifubaoPayID, weixinPayID, zhangshanghuitongPayID, huodaofukuanPayID;

    /**
     * dlist1 holds the selected icons and dlist2 the normal icons, both in tab order, so index i
     * in either list matches tlist.get(i) and page i.
     */
    private List<Drawable> dlist1, dlist2;

    /**
     * Each callback is set in InitViewPager to the fragment shown on that tab. txListener invokes
     * it just before switching to that page.
     */
    private Tv2clickListener tv2clickListener;

    private Tv4clickListener tv4clickListener;

    private Tv5clickListener tv5clickListener;

    /**
     * The tab TextViews in page order. MyOnPageChangeListener walks this list alongside dlist1 and
     * dlist2.
     */
    private List<TextView> tlist;

    /**
     * versionCode of the installed package, filled by getlocalVersion. It stays 0 if the package
     * lookup fails. It is sent with every update check, including the retry in handler.
     */
    public static int localversion = 0;

    private RelativeLayout cart_rl;

    /**
     * Only showCartNumber sets this field. onResume and the login callback read the count into
     * their own locals.
     */
    private int cart_number;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Action the receiver registered in onCreate listens for. A sender must use exactly this
     * string for the cart page to reload.
     */
    public static final String BROADCAST_ACTION = "LoginSuccess";

    /**
     * Replaced as a whole each time requestForAct succeeds. It keeps its previous contents when
     * parsing fails before the clear.
     */
    public ArrayList<PromotionInfoEntity> promotionInfoList = new ArrayList<>();

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always fall outside the 2000 ms window.
     */
    private long firstTime = 0;

    public void setTv2clickListener(Tv2clickListener tv2clickListener) {
        this.tv2clickListener = tv2clickListener;
    }

    public void setTv4clickListener(Tv4clickListener tv4clickListener) {
        this.tv4clickListener = tv4clickListener;
    }

    public void setTv5clickListener(Tv5clickListener tv5clickListener) {
        this.tv5clickListener = tv5clickListener;
    }

    /**
     * Callback a tab fragment implements to run its own code when its tab is tapped. InitViewPager
     * passes fragment2 to this slot, fragment4 to the tab 4 slot and fragment5 to the tab 5 slot,
     * so each of those fragment classes must implement the matching interface.
     */
    public static interface Tv2clickListener {
        void onTV2Clicked();
    }

    public static interface Tv4clickListener {
        void onTV4Clicked();
    }

    public static interface Tv5clickListener {
        void onTV5Clicked();
    }

    /**
     * Message text taken from the update result in handler and shown in the popup by
     * updateVersion.
     */
    private String tips = "";
    /**
     * Set from mandatoryFlag: "1" makes it true and "0" makes it false. Any other value leaves the
     * previous value in place.
     */
    private boolean forceUpdate = false;
    /**
     * Becomes true only when exit_sure is tapped. The dismiss listener reads it together with
     * forceUpdate to decide whether to end the process.
     */
    boolean selectUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in this order: set the static instance, start the update check, register the
        // receiver, build the UI, then start the network requests. Each build step depends on
        // views or lists set by the step before it.
        super.onCreate(savedInstanceState);
        setContentView(AppResource.getIntValue("layout", "activity_main"));

        mainActivity = this;

        // The version must be known before requestForUpdate, which receives it as an argument.
        localversion = getlocalVersion();

        // Runs in the background. The result comes back to handler as message what 2, or as what
        // -4, which triggers a retry when a network is connected.
        HomePageEngine.getInstance().requestForUpdate(this, handler,
                localversion);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        registerReceiver(mBroadcastReceiver, intentFilter);

        // InitList and InitButton fill dlist1, dlist2 and tlist. InitStatus needs tv1 to tv5, and
        // InitViewPager installs a listener that indexes all three lists, so these four calls must
        // keep this order.
        InitList();
        InitButton();
        InitStatus();
        InitViewPager();

        String androidID = getDeviceID();

        // "autologin" is written as true only by a successful requestForLogin. A fresh install
        // defaults to false, so no login request is sent.
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        boolean autoLogin = sp.getBoolean("autologin", false);
        if (autoLogin) {
            String phonenumber = sp.getString("username", "");
            String password = sp.getString("password", "");
            // Sends an empty iosID. The stored username and password default to "" when missing.
            requestForLogin(phonenumber, password, "", androidID);
        }

        // The four requests below are independent and may finish in any order. requestForAct reads
        // userID at call time, so it sends whatever is already stored, because the auto-login
        // above may not have finished yet.
        requestForSiteConfig();

        requestForPayType();

        requestForProductTags();

        requestForAct();

        // Must run after InitButton, since the badge is attached to cart_rl.
        showCartNumber();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the badge each time the screen comes back to the front, for example after
        // returning from the login screen. The badge is shown only when the user is logged in and
        // cart_number is above 0.
        SharedPreferences sp = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        boolean loginstate = sp
                .getBoolean("loginstate", false);
        if (loginstate) {
            SharedPreferences sp1 = MainActivity.this.getSharedPreferences(
                    "appinfo", Context.MODE_PRIVATE);
            int cart_number = sp1.getInt("cart_number", 0);
            if (cart_number > 0) {
                badgeView.show();
                // show() comes before setText() here. Both run on the main thread, so the visible
                // result is the same either way.
                badgeView.setText(cart_number + "");
            } else {
                badgeView.hide();
            }
        } else {
            badgeView.hide();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Fetches site-wide feature flags and stores them in "appinfo". It uses the same signing
     * scheme as the other requests in this class.
     */
    private void requestForSiteConfig() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        Date date = new Date();
        // Local-time timestamp in the device default time zone. The same string goes into both the
        // params and the signed text, so the two must not be formatted separately.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(date);
        params.put("timestamp", timestamp);
        // Signed text layout: "appKey" + appKey + "method" + method name + "timestamp" + timestamp
        // + privateKey, with no separators. For a method m and timestamp t this gives
        // appKey{key}method{m}timestamp{t}{privateKey}.
        String orgin = "appKey" + Constants.appKey + "method"
                + ConstantsAPI.requestForSiteConfig + "timestamp" + timestamp
                + Constants.privateKey;
        // The digest string is uppercased before it is sent as "sign".
        String sign = MD5.getMessageDigest(orgin.getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForSiteConfig);

        // The response callback is delivered on the thread that created the handler, here the main
        // thread, so it can touch preferences and views directly.
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any other success status code is silently ignored.
                if (statusCode == 200) {
                    Log.e("requestForPayType",
                            "返回值为" + new String(responseBody));
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        // The body carries its own "status" field as a string, separate from the
                        // HTTP code. Only "200" counts as success.
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {

                            // getString throws if any key below is absent. The catch then skips
                            // commit, so no flag from a partial response is ever saved.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("response").getJSONObject("data");

                            SharedPreferences settings = getSharedPreferences(
                                    "appinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("currencyValue", jsonObject2.getString("currencyValue"));
                            editor.putString("openInvitationCodeFlag", jsonObject2.getString("openInvitationCodeFlag"));
                            editor.putString("openInvoiceFlag", jsonObject2.getString("openInvoiceFlag"));
                            editor.putString("openPointToMoneyFlag", jsonObject2.getString("openPointToMoneyFlag"));
                            editor.putString("openShareLinkFlag", jsonObject2.getString("openShareLinkFlag"));
                            editor.putString("openShopFlag", jsonObject2.getString("openShopFlag"));
                            editor.putString("openZTFlag", jsonObject2.getString("openZTFlag"));
                            editor.putString("showCommentNumberFlag", jsonObject2.getString("showCommentNumberFlag"));
                            editor.putString("showSaleNumberFlag", jsonObject2.getString("showSaleNumberFlag"));
                            editor.putString("showStockFlag", jsonObject2.getString("showStockFlag"));

                            editor.putString("showAddressFlag", jsonObject2.getString("showAddressFlag"));

                            // commit() writes synchronously. All eleven flags land together or
                            // none do.
                            editor.commit();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Failures are only logged. Earlier stored flags stay as they were.
                error.printStackTrace();
            }
        });
    }


    private void InitList() {
        // Index order here must match tv1 to tv5. MyOnPageChangeListener uses the same index for
        // tlist and both icon lists.
        dlist1 = new ArrayList<Drawable>();
        dlist1.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_home_selected")));
        dlist1.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_category_selected")));
        dlist1.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_recommend_selected")));
        dlist1.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_cart_selected")));
        dlist1.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_mine_selected")));

        dlist2 = new ArrayList<Drawable>();
        dlist2.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_home_normal")));
        dlist2.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_category_normal")));
        dlist2.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_recommend_normal")));
        dlist2.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_cart_normal")));
        dlist2.add(getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_mine_normal")));

    }

    public void InitButton() {
        tv1 = (TextView) findViewById(AppResource.getIntValue("id", "tab1"));
        tv2 = (TextView) findViewById(AppResource.getIntValue("id", "tab2"));
        tv3 = (TextView) findViewById(AppResource.getIntValue("id", "tab3"));
        tv4 = (TextView) findViewById(AppResource.getIntValue("id", "tab4"));
        tv5 = (TextView) findViewById(AppResource.getIntValue("id", "tab5"));
        tv5_img = (ImageView) findViewById(AppResource.getIntValue("id", "tab5_img"));
        cart_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "cart_rl"));

        // One listener class serves all five tabs and tells them apart by view id.
        tv1.setOnClickListener(new txListener());
        tv2.setOnClickListener(new txListener());
        tv3.setOnClickListener(new txListener());
        tv4.setOnClickListener(new txListener());
        tv5.setOnClickListener(new txListener());

        // tlist order is page order. It must stay aligned with dlist1 and dlist2.
        tlist = new ArrayList<TextView>();
        tlist.add(tv1);
        tlist.add(tv2);
        tlist.add(tv3);
        tlist.add(tv4);
        tlist.add(tv5);

    }

    public class txListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Independent if statements rather than else-if. A view matches at most one id, so
            // only one branch runs.
            if (v.getId() == AppResource.getIntValue("id", "tab1")) {
                mPager.setCurrentItem(0, false);
            }
            if (v.getId() == AppResource.getIntValue("id", "tab2")) {
                // The category fragment is notified before the page changes.
                if (MainActivity.this.tv2clickListener != null) {
                    MainActivity.this.tv2clickListener.onTV2Clicked();
                }
                mPager.setCurrentItem(1, false);
            }
            if (v.getId() == AppResource.getIntValue("id", "tab3")) {
                mPager.setCurrentItem(2, false);
            }
            if (v.getId() == AppResource.getIntValue("id", "tab4")) {
                // Cart and mine tabs need "loginstate". Without it the page does not change, and
                // ReadyLoginActivity opens instead with a fromtag naming the tab that sent the
                // user.
                SharedPreferences sp = getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                boolean loginstate = sp.getBoolean("loginstate", false);
                if (loginstate) {
                    if (MainActivity.this.tv4clickListener != null) {
                        MainActivity.this.tv4clickListener.onTV4Clicked();
                    }
                    mPager.setCurrentItem(3, false);

                } else {
                    Intent intent = new Intent(MainActivity.this,
                            ReadyLoginActivity.class);
                    //장바구니에서 ReadyLoginActivity로 가기
                    Bundle bundle = new Bundle();
                    bundle.putString("fromtag", "cartfragment");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // overridePendingTransition must follow startActivity to apply to that launch.
                    MainActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

                }
            }
            if (v.getId() == AppResource.getIntValue("id", "tab5")) {
                SharedPreferences sp = getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                boolean loginstate = sp.getBoolean("loginstate", false);
                if (loginstate) {
                    if (MainActivity.this.tv5clickListener != null) {
                        MainActivity.this.tv5clickListener.onTV5Clicked();
                    }
                    // The mine fragment is notified before the pager jumps to page 4.
                    mPager.setCurrentItem(4, false);

                } else {
                    Intent intent = new Intent(MainActivity.this,
                            ReadyLoginActivity.class);
                    //MineFragment에서 ReadyLoginActivity로 가기
                    Bundle bundle = new Bundle();
                    bundle.putString("fromtag", "minefragment");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MainActivity.this.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

                }
            }

        }

    }

    /**
     * Keeps the tab bar look in step with the pager. setCurrentItem(0) in InitViewPager runs
     * before this listener is installed, so the first page's look comes from InitStatus instead.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //传递当前被选择的Fragment序号 
        @Override
        public void onPageSelected(int position) {
            // The selected tab gets its dlist1 icon and focus color, and every other tab gets its
            // dlist2 icon and normal color. For position 3, tab 4 turns selected and tabs 1, 2, 3
            // and 5 turn normal.
            for (int i = 0; i < tlist.size(); i++) {
                if (i == position) {
                    Drawable drawable_selected = dlist1.get(i);
                    // setCompoundDrawables draws using the drawable's own bounds, so the 65 by 65
                    // pixel bounds must be set first or the icon is not sized.
                    drawable_selected.setBounds(0, 0, 65, 65);
                    tlist.get(i).setCompoundDrawables(null, drawable_selected, null, null);
                    tlist.get(i).setTextColor(MainActivity.this.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));
                } else {
                    Drawable drawable_selected = dlist2.get(i);
                    drawable_selected.setBounds(0, 0, 65, 65);
                    tlist.get(i).setCompoundDrawables(null, drawable_selected, null, null);
                    tlist.get(i).setTextColor(MainActivity.this.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));
                }
            }
        }
    }

    /**
     * Gives the tab bar its starting look with tab 1 selected. It loads its own drawables rather
     * than the dlist ones and also sets the 4 dp icon-to-text padding.
     */
    public void InitStatus() {
        Drawable drawable1 = getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_home_selected"));
        // The same 65 by 65 pixel bounds as the page change listener, so icons keep one size
        // whichever path set them.
        drawable1.setBounds(0, 0, 65, 65);
        tv1.setCompoundDrawables(null, drawable1, null, null);
        tv1.setCompoundDrawablePadding(Utils.dip2px(this, 4));
        tv1.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus")));

        Drawable drawable2 = getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_category_normal"));
        drawable2.setBounds(0, 0, 65, 65);
        tv2.setCompoundDrawables(null, drawable2, null, null);
        tv2.setCompoundDrawablePadding(Utils.dip2px(this, 4));
        tv2.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));

        Drawable drawable3 = getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_recommend_normal"));
        drawable3.setBounds(0, 0, 65, 65);
        tv3.setCompoundDrawables(null, drawable3, null, null);
        tv3.setCompoundDrawablePadding(Utils.dip2px(this, 4));
        tv3.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));

        Drawable drawable4 = getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_cart_normal"));
        drawable4.setBounds(0, 0, 65, 65);
        tv4.setCompoundDrawables(null, drawable4, null, null);
        tv4.setCompoundDrawablePadding(Utils.dip2px(this, 4));
        tv4.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));

        Drawable drawable5 = getResources().getDrawable(
                AppResource.getIntValue("drawable", "icon_main_mine_normal"));
        drawable5.setBounds(0, 0, 65, 65);
        tv5.setCompoundDrawables(null, drawable5, null, null);
        tv5.setCompoundDrawablePadding(Utils.dip2px(this, 4));
        tv5.setTextColor(getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_normal")));

    }

    public void InitViewPager() {
        mPager = (CannotScrollViewPager) findViewById(AppResource.getIntValue("id", "viewpager"));
        // A limit of 4 with five pages keeps every fragment attached. That is why the fragments in
        // fragmentList stay the live ones that callbacks and the receiver reach.
        mPager.setOffscreenPageLimit(4);
        fragmentList = new ArrayList<Fragment>();
        fragment1 = new HomeFragment();
        CategoryFragment fragment2 = new CategoryFragment();
        // The callbacks are wired to the same fragment instances that are added to the adapter
        // below.
        MainActivity.this.setTv2clickListener(fragment2);
        RecommendFragment fragment3 = new RecommendFragment();
        fragment4 = new ShopCarFragment();
        MainActivity.this.setTv4clickListener(fragment4);
        MineFragment fragment5 = new MineFragment();
        MainActivity.this.setTv5clickListener(fragment5);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);

        // The adapter gets the fragment list in page order.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Runs before the listener is set, so no onPageSelected fires for page 0.
        mPager.setCurrentItem(0, false);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void showCartNumber() {
        // Creates and styles the cart badge from the stored count. It is called once from
        // onCreate.
        SharedPreferences sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("loginstate", false);
        SharedPreferences sp1 = this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        cart_number = sp1.getInt("cart_number", 0);
        // BadgeView wraps cart_rl as its target view.
        badgeView = new BadgeView(this, cart_rl);
        badgeView.setText(cart_number + "");
        badgeView.setTextSize(8.5f);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setBadgeBackgroundColor(this.getResources().getColor(AppResource.getIntValue("color", "color_bottomcart_tip_background")));
        badgeView.setTextColor(this.getResources().getColor(AppResource.getIntValue("color", "color_bottomcart_tip_text")));

        // The badge is visible only when both conditions hold. With cart_number 3 and loginstate
        // false it stays hidden.
        if (cart_number > 0 && isLogin) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two-press exit. With firstTime 0, a press at 10000 ms gives a gap of 10000,
                // above 2000, so it shows the toast, stores 10000 and consumes the key. A press at
                // 11500 gives a gap of 1500, so it clears "loginstate" and finishes.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    // Only "loginstate" is cleared. "autologin" and the stored credentials remain,
                    // so the next onCreate logs in again.
                    sp.edit().putBoolean("loginstate", false).commit();
                    finish();
                }
                break;
        }
        // Other keys, and the second back press after break, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 获取DeviceId
    private String getDeviceID() {
        // Device identifier from TelephonyManager, sent as androidID in the auto-login request.
        TelephonyManager phoneMgr = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getDeviceId();
    }

    //自动登录
    public void requestForLogin(String mobile, String password, final String iosID, final String androidID) {
        // Logs in with the given mobile and password. On success it copies the user profile into
        // "userinfo", updates the message dots and cart badge, and sets the push alias and tags.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(date);
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForLogin + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForLogin);
        // The password is sent exactly as it is held in preferences.
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("iosID", iosID);
        params.put("androidID", androidID);
        // All UI work in this callback runs on the main thread because the request is made from
        // it.
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    Log.e("LoginActivity", "返回值为" + new String(responseBody));
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // Each getString throws when its key is missing. The catch then skips
                            // every write below, so nothing from the response is stored.
                            String userID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("userID");
                            String nickname = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("nick");
                            String mainImage = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("mainImage");
                            String sex = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("sex");
                            String supplierID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("supplierID");
                            String levelID = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelID");
                            String levelName = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelName");

                            // optInt gives 0 when the key is absent, so a missing count hides the
                            // message dots.
                            int newMessageCount = jsonObject.getJSONObject("response").optInt("newMessageCount");
                            if (newMessageCount > 0) {
                                // The fragments' message_img views are static and may still be
                                // null if those fragments have not built their views yet, so each
                                // one is null-checked.
                                if (MineFragment.message_img != null) {
                                    MineFragment.message_img.setVisibility(View.VISIBLE);
                                }
                                if (HomeFragment.message_img != null) {
                                    HomeFragment.message_img.setVisibility(View.VISIBLE);
                                }
                                if (CategoryFragment.message_img != null) {
                                    CategoryFragment.message_img.setVisibility(View.VISIBLE);
                                }
                                if (RecommendFragment.message_img != null) {
                                    RecommendFragment.message_img.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (MineFragment.message_img != null) {
                                    MineFragment.message_img.setVisibility(View.GONE);
                                }
                                if (HomeFragment.message_img != null) {
                                    HomeFragment.message_img.setVisibility(View.GONE);
                                }
                                if (CategoryFragment.message_img != null) {
                                    CategoryFragment.message_img.setVisibility(View.GONE);
                                }
                                if (RecommendFragment.message_img != null) {
                                    RecommendFragment.message_img.setVisibility(View.GONE);
                                }
                            }

                            String point = jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("point");
                            String sex1 = null;
                            // sex codes "1", "2" and "0" map to fixed display strings. Any other
                            // value leaves sex1 null, and null is what gets stored.
                            if ("1".equals(sex)) {
                                sex1 = "男";
                            } else if ("2".equals(sex)) {
                                sex1 = "女";
                            } else if ("0".equals(sex)) {
                                sex1 = "保密";
                            }
                            // These three flags come from the response object, not from userInfo.
                            String openShopFlag = jsonObject.getJSONObject("response").getString("openShopFlag");
                            String openZTFlag = jsonObject.getJSONObject("response").getString("openZTFlag");

                            String openInvoiceFlag = jsonObject.getJSONObject("response").getString("openInvoiceFlag");

                            SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("newMessageCount", newMessageCount);
                            editor.putString("userID", userID);
                            // Storing the credentials that just worked lets the next onCreate
                            // reuse them for auto-login.
                            editor.putString("username", mobile);
                            editor.putString("password", password);
                            editor.putString("nickname", nickname);
                            // An empty point string is stored as 0. Otherwise it is parsed and
                            // rounded to the nearest int: "12.4" gives 12 and "12.5" gives 13.
                            if ("".equals(point)) {
                                editor.putInt("point", 0);
                            } else {
                                editor.putInt("point", Math.round(Float.parseFloat(point)));
                            }
                            editor.putString("sex", sex1);
                            editor.putString("headerImage", mainImage);
                            // Setting loginstate and autologin here is what makes the cart and
                            // mine tabs open directly and makes the next launch log in again.
                            editor.putBoolean("loginstate", true);
                            editor.putBoolean("autologin", true);
                            editor.putString("levelID", levelID);
                            editor.putString("levelName", levelName);
                            editor.putString("levelFlag", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("levelFlag"));
                            editor.putString("openShopFlag", openShopFlag);
                            editor.putString("openZTFlag", openZTFlag);
                            editor.putString("openInvoiceFlag", openInvoiceFlag);

                            editor.putString("invitationCode", jsonObject.getJSONObject("response").getJSONObject("userInfo").getString("invitationCode"));

                            // All the profile fields are committed in one write.
                            editor.commit();
                            // A static copy of userID for code that reads Constants rather than
                            // preferences.
                            Constants.userID = userID;
                            SharedPreferences sp1 = MainActivity.this.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            // Login state changed, so the badge is refreshed from the stored count
                            // the same way onResume does it.
                            int cart_number = sp1.getInt("cart_number", 0);
                            if (cart_number > 0) {
                                badgeView.show();
                                badgeView.setText(cart_number + "");
                            } else {
                                badgeView.hide();
                            }

                            // ShopCarFragment.load is hidden on login success and shown on a
                            // non-"200" status. It is null-checked because it is a static view
                            // that may not exist yet.
                            if (ShopCarFragment.load != null) {
                                ShopCarFragment.load.setVisibility(View.GONE);
                            }

                            Set<String> tags = new HashSet<String>();
                            // A non-empty supplierID chooses tag "110", otherwise "120". The
                            // user's ID becomes the push alias.
                            if (!"".equals(supplierID) && supplierID != null) {
                                tags.add("110");
                            } else {
                                tags.add("120");
                            }
                            JPushInterface.setAliasAndTags(MainActivity.this, userID, tags);
                        } else {
                            if (ShopCarFragment.load != null) {
                                ShopCarFragment.load.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network failures are only logged, and the user stays logged out for this
                // session.
                error.printStackTrace();
            }
        });
    }

    /**
     * Looks up the site pay type ID for four known payTypeID values and stores them in "appinfo".
     */
    private void requestForPayType() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(date);
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForPayType + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForPayType);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    Log.e("requestForPayType", "返回值为" + new String(responseBody));
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {

                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("data");
                            // fastjson maps each array element onto PayType.
                            List<PayType> ptList = JSON.parseArray(jsonArray.toString(), PayType.class);
                            // Every entry is checked against all four IDs. If two entries share a
                            // payTypeID, the later one wins.
                            for (int i = 0; i < ptList.size(); i++) {
                                PayType payType = ptList.get(i);
                                if ("1".equals(payType.getPayTypeID())) {
                                    zhifubaoPayID = payType.getSitePayTypeID();
                                }
                                if ("15".equals(payType.getPayTypeID())) {
                                    weixinPayID = payType.getSitePayTypeID();
                                }
                                if ("60".equals(payType.getPayTypeID())) {
                                    zhangshanghuitongPayID = payType.getSitePayTypeID();
                                }
                                if ("99".equals(payType.getPayTypeID())) {
                                    huodaofukuanPayID = payType.getSitePayTypeID();
                                }
                            }
                            // All four keys are written even when a field is null. Passing null to
                            // putString acts like remove on SharedPreferences, so that key is
                            // cleared.
                            SharedPreferences settings = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("zhifubaoPayID", zhifubaoPayID);
                            editor.putString("weixinPayID", weixinPayID);
                            editor.putString("zhangshanghuitongPayID", zhangshanghuitongPayID);
                            editor.putString("huodaofukuanPayID", huodaofukuanPayID);
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Records which of the product tag IDs "1" to "5" the server returns, storing each under a key
     * equal to the ID.
     */
    private void requestForProductTags() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(date);
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForProductTags + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForProductTags);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    Log.e("requestForPayType", "返回值为" + new String(responseBody));
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // This response uses the key "datas", not "data" as in
                            // requestForPayType.
                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<ProductTags> productTagses = JSON.parseArray(jsonArray.toString(), ProductTags.class);
                            SharedPreferences settings = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // Only IDs "1" to "5" are kept, and the stored value equals the key.
                            // Each commit writes everything pending on the shared editor. This
                            // method never removes a key, so a tag stored by an earlier run stays.
                            for (int i = 0; i < productTagses.size(); i++) {
                                ProductTags tags = productTagses.get(i);
                                if ("1".equals(tags.getProductTagID())) {
                                    editor.putString("1", tags.getProductTagID()).commit();
                                } else if ("2".equals(tags.getProductTagID())) {
                                    editor.putString("2", tags.getProductTagID()).commit();
                                } else if ("3".equals(tags.getProductTagID())) {
                                    editor.putString("3", tags.getProductTagID()).commit();
                                } else if ("4".equals(tags.getProductTagID())) {
                                    editor.putString("4", tags.getProductTagID()).commit();
                                } else if ("5".equals(tags.getProductTagID())) {
                                    editor.putString("5", tags.getProductTagID()).commit();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
            }
        });
    }

    //활동 
    private void requestForAct() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(date);
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForAct + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForAct);
        SharedPreferences settings = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Sends "" when no userID has been stored yet.
        params.put("userID", settings.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {

                            // fee and minPrice are kept as the server's strings, without parsing.
                            JSONObject deliveryPriceInfo = jsonObject.getJSONObject("response").getJSONObject("deliveryPriceInfo");
                            String fee = deliveryPriceInfo.getString("fee");
                            String minPrice = deliveryPriceInfo.getString("minPrice");

                            JSONArray data = jsonObject.getJSONObject("response").getJSONArray("promotionInfo");

                            // Parsing happens before the clear, so a parse error leaves the old
                            // promotion list in place.
                            List<PromotionInfoEntity> promotioninfo = JSON.parseArray(data.toString(), PromotionInfoEntity.class);

                            // The list is replaced in place, so holders of this list reference see
                            // the new contents.
                            promotionInfoList.clear();
                            promotionInfoList.addAll(promotioninfo);

                            // A missing userInfo throws after the promotion list was already
                            // updated. In that case the list changes but the four "actinfo" values
                            // keep their previous contents.
                            JSONObject userinfo = jsonObject.getJSONObject("response").getJSONObject("userInfo");

                            String userID = userinfo.getString("userID");
                            String userMoney = userinfo.getString("userMoney");
                            SharedPreferences sp1 = MainActivity.this.getSharedPreferences("actinfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp1.edit();
                            editor.putString("fee", fee);
                            editor.putString("minPrice", minPrice);
                            editor.putString("userID", userID);
                            editor.putString("userMoney", userMoney);
                            // fee, minPrice, userID and userMoney are committed together.
                            editor.commit();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /*
     * 설치된 앱의 버전 코드 조회
    */
    public int getlocalVersion() {
        // Reads versionCode and also stores it in the static localversion. If the lookup fails, it
        // returns whatever localversion already held, 0 on first use.
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            localversion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }

    /**
     * Created during construction on the main thread, so messages are handled there. It receives
     * update-check results and retries.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -4:
                    // On what -4 the update check is repeated only when a wifi or mobile network
                    // is connected. Otherwise nothing happens until something posts again.
                    boolean netflag = checkNetworkAvailable(MainActivity.this);
                    if (netflag) {//connection
                        HomePageEngine.getInstance().requestForUpdate(
                                MainActivity.this, handler, localversion);
                    }
                    break;
                case 2:
                    Bundle bundle1 = msg.getData();
                    // The popup appears only when the bundle's "update" is true. tips defaults to
                    // "" and mandatoryFlag defaults to "", which leaves forceUpdate unchanged.
                    if (bundle1.getBoolean("update", false)) {
                        tips = bundle1.getString("tips", "");

                        if ("1".equals(bundle1.getString("mandatoryFlag", ""))) {
                            forceUpdate = true;
                        } else if ("0".equals(bundle1.getString("mandatoryFlag", ""))) {
                            forceUpdate = false;
                        }
                        // Must run after tips and forceUpdate are set, because the popup and its
                        // dismiss listener read them.
                        updateVersion();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only if some network is CONNECTED and is of wifi or mobile type. A connected
     * network of any other type leaves the result false, as does a null manager or a null array.
     */
    public static boolean checkNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    // The loop stops at the first connected wifi or mobile entry. Both branches
                    // give the same result.
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = infos[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            result = true;
                            break;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;

    }

    /**
     * Shows the update prompt with the stored tips and dims the activity window while it is open.
     * The dismiss listener decides between restoring the window and ending the process.
     */
    public void updateVersion() {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View contentView = inflater.inflate(AppResource.getIntValue("layout", "update_popwindow"), null);
        // Created focusable (last argument true) at wrap_content size.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the normal popup handling.
                return false;
            }
        });
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 0.7 alpha here. The dismiss listener restores it to 1 unless the
        // process is ended.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A mandatory update dismissed without exit_sure sends the user to the home screen
                // and kills this process. A mandatory update with exit_sure, or any optional
                // update, just restores the window alpha.
                if (forceUpdate && !selectUpdate) {
                    Intent appIntent = new Intent(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_HOME);
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(appIntent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            }
        });
        Button exit_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_sure"));
        Button exit_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_cancel"));
        TextView dialogtitle = (TextView) contentView.findViewById(AppResource.getIntValue("id", "dialogtitle"));
        TextView dialogtips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv7"));
        // Title text is fixed here, and the body shows the tips string from the update result.
        dialogtitle.setText("检测到新版本");
        dialogtips.setText(tips);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == AppResource.getIntValue("id", "exit_cancel")) {
                    // selectUpdate must be set before dismiss() because the dismiss listener reads
                    // it. After cancel on a mandatory update, that listener ends the process.
                    selectUpdate = false;
                    popupWindow.dismiss();

                } else if (id == AppResource.getIntValue("id", "exit_sure")) {
                    // Starts UpdateService and marks the update as chosen, so the following
                    // dismiss does not end the process.
                    Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                    startService(updateIntent);
                    selectUpdate = true;
                    popupWindow.dismiss();
                }
            }
        };

        exit_sure.setOnClickListener(listener);
        exit_cancel.setOnClickListener(listener);

    }

    /**
     * Reacts to the BROADCAST_ACTION broadcast registered in onCreate.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Reloads the cart page through fragmentList index 3, which InitViewPager filled with
         * fragment4.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ((ShopCarFragment) fragmentList.get(3)).initShopCartInfo();
        }

    }
}
