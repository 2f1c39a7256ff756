/*
 * Shows the shopping cart kept in the local SQLite "shopcar" table. It splits the rows into a cash
 * list and a points list by their pointflag column, and totals the item count, the price and the
 * points. initShopCartInfo rebuilds both lists and their adapters from the table on every resume,
 * and again when the cart tab is tapped while logged in. onTV4Clicked also fills a promotion
 * ticker from MainActivity's promotion list, or sends a logged-out user to login. The buy button
 * sums the points the points items need, asks the server for the user's current balance with a
 * signed request, and passes the reply to the handler, which opens PayActivity only if the balance
 * covers that need.
 */
package dravara.android.TempletShop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.ShopCarJiAdapter;
import dravara.android.TempletShop.adapter.ShopCartAdapter;
import dravara.android.TempletShop.bean.LatestUserInfo;
import dravara.android.TempletShop.bean.ShopCar;
import dravara.android.TempletShop.bean.WebNoticeModel;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;
import dravara.android.TempletShop.widget.ScrollTopView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarFragment extends BaseSubFragment implements MainActivity.Tv4clickListener {

    /**
     * These static views, along with shopCarFragment, let the static showEmptyLayout work without
     * an instance. They are valid only after findViewById has run.
     */
    public static TextView buy_number, buy_point;
    public static TextView buy_price;
    public static RelativeLayout empty_rl, load;
    /**
     * Set in findViewById to the most recent instance; showEmptyLayout reaches both adapters and
     * both lists through it.
     */
    public static ShopCarFragment shopCarFragment;
    public ShopCartAdapter cartAdapter;
    /**
     * Cash items, which are rows whose pointflag is 0. The adapter is built over this same list
     * object.
     */
    public ArrayList<ShopCar> carts = new ArrayList<ShopCar>();
    /**
     * Formats the cash total with two decimals and no grouping; for example, 1234.5 is shown as
     * "1234.50".
     */
    DecimalFormat to = new DecimalFormat("###0.00");
    public Button buy;
    public Button load_btn;
    public ShopCarJiAdapter jifen_cartAdapter;
    /**
     * Points items, which are rows whose pointflag is 1.
     */
    public ArrayList<ShopCar> jifen_carts = new ArrayList<ShopCar>();
    /**
     * Points needed by the points items. It is recomputed from the table on each buy click and
     * compared in the handler with the balance the server returns.
     */
    int prepareUsedPoint = 0;
    private MyListView cart_lv;
    private MyListView jifen_cart_lv;
    private MySqlOpenHelper mySqlOpenHelper;
    private Dialog loadingdialog;
    public static RelativeLayout bottombar;
    public static RelativeLayout tipLayout;
    public static ScrollTopView tiptext;
    public static TextView edit, complete;
    Button gotobuy;
    RelativeLayout loginTipLayout;
    /**
     * These totals are reset to zero at the start of initShopCartInfo; without that reset, each
     * resume would add onto the previous sums.
     */
    int total_point;
    double total_price;
    private ScrollView shopcar_scrollview;
    private static LinearLayout putong_flag, jifen_flag;
    /**
     * The HTTP callbacks post to this handler, so the toasts and the activity start run on the
     * thread that created it. what 1 carries the balance string, 2 means an unusable server reply,
     * and 3 means a network failure.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 此处是积分比对、 如果积分够的话就进行付款操作
                    String latestPoint = (String) msg.obj;
                    // A null or empty balance does nothing at all. Otherwise the balance must
                    // parse as an integer. For example, a balance of "120" against a need of 90
                    // goes on to payment, while "80" shows the shortfall toast.
                    if (!"".equals(latestPoint) && latestPoint != null) {
                        if (Integer.valueOf(latestPoint).intValue() >= prepareUsedPoint) {
                            // Payment opens only when at least one item of either kind is loaded.
                            // The "from" extra tells PayActivity that the order comes from the
                            // cart.
                            if (carts.size() + jifen_carts.size() > 0) {
                                Intent intent = new Intent(mActivity,
                                        PayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "shopcar");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                mActivity.overridePendingTransition(AppResource.getIntValue(
                                        "anim", "push_left_in"), AppResource.getIntValue(
                                        "anim", "push_left_out"));
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    "当前账户积分为" + latestPoint + ",积分不足",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(getActivity(), "获取用户最新积分异常",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "网络不佳，请稍后再次尝试",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false; the base fragment is left to place the returned view.
        return inflater.inflate(AppResource.getIntValue("layout","fragment_shopcar"), container,
                false);
    }

    @Override
    protected void findViewById(View view) {
        // Publishes this instance for the static showEmptyLayout.
        shopCarFragment = this;
        empty_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","empty_rl_shopcart_fragment"));
        cart_lv = (MyListView) view.findViewById(AppResource.getIntValue("id","cart_lv_shopcart_fragment"));
        jifen_cart_lv = (MyListView) view
                .findViewById(AppResource.getIntValue("id","cartjifen_lv_shopcart_fragment"));
        buy_number = (TextView) view.findViewById(AppResource.getIntValue("id","buy_number_shopcart_fragment"));
        buy_price = (TextView) view.findViewById(AppResource.getIntValue("id","buy_price_shopcart_fragment"));
        buy_point = (TextView) view.findViewById(AppResource.getIntValue("id","buy_point_shopcart_fragment"));
        buy = (Button) view.findViewById(AppResource.getIntValue("id","buy_shopcart_fragment"));
        load = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","load_shopcart_fragment"));
        load_btn = (Button) view.findViewById(AppResource.getIntValue("id","load_btn_shopcart_fragment"));
        // Uses the same id as load, so loginTipLayout and load refer to one view.
        loginTipLayout = (RelativeLayout) view
                .findViewById(AppResource.getIntValue("id","load_shopcart_fragment"));
        edit = (TextView) view.findViewById(AppResource.getIntValue("id","edit_shopcart_fragment"));

        complete = (TextView) view.findViewById(AppResource.getIntValue("id","complete_shopcart_fragment"));
        // Looked up inside empty_rl, the empty-cart layout, rather than in the root view.
        gotobuy = (Button) empty_rl.findViewById(AppResource.getIntValue("id","gotobuy_shopcart_fragment"));
        bottombar = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","bottombar_shopcart_fragment"));
        tipLayout = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","act_tipbar_shopcart_fragment"));
        tiptext = (ScrollTopView) view.findViewById(AppResource.getIntValue("id","tip_text_shopcart_fragment"));
        putong_flag = (LinearLayout) view.findViewById(AppResource.getIntValue("id","putong_flag"));
        jifen_flag = (LinearLayout) view.findViewById(AppResource.getIntValue("id","jifen_flag"));
        shopcar_scrollview = (ScrollView) view
                .findViewById(AppResource.getIntValue("id","shopcar_scrollview_shopcart_fragment"));
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with a resource id looked up by name on every click.
        int viewID = v.getId();
        if (viewID == AppResource.getIntValue("id","buy_shopcart_fragment")) {
            mySqlOpenHelper = new MySqlOpenHelper(getActivity());
            SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
            // For every points row (pointflag 1), the need grows by number × usepoint. For
            // example, 2 of an item at 30 points plus 1 at 50 points gives 110.
            String[] col = {"number", "usepoint"};
            String[] args = {"1"};
            Cursor cursor = sdb.query("shopcar", col, "pointflag = ?", args,
                    null, null, null);
            prepareUsedPoint = 0;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    prepareUsedPoint += cursor.getInt(0) * cursor.getInt(1);
                }
            } else {
                // 没有积分类占比、不需要
                prepareUsedPoint = 0;
            }
            cursor.close();
            mySqlOpenHelper.close();
            // Mode 0 is MODE_PRIVATE. A missing userID is sent as an empty string.
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "userinfo", 0);
            String userID = sp.getString("userID", "");
            // The payment decision is made later in the handler, once the server answers.
            requestForLatestUserInfo(userID);
        } else if (viewID == AppResource.getIntValue("id","load_btn_shopcart_fragment")) {
            Intent intent = new Intent(mActivity, ReadyLoginActivity.class);
            startActivity(intent);
            mActivity.overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
                    AppResource.getIntValue("anim","push_left_out"));
        } else if (viewID == AppResource.getIntValue("id","edit_shopcart_fragment")) {
            // Entering edit mode sets true for every row index in each adapter's change-layout
            // map, then refreshes the adapter. "Complete" below writes false for the same indexes.
            edit.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
            if (carts.size() > 0) {
                for (int i = 0; i < carts.size(); i++) {
                    cartAdapter.getChangeLayout().put(i, true);
                }
                cartAdapter.notifyDataSetChanged();
            }
            if (jifen_carts.size() > 0) {
                for (int i = 0; i < jifen_carts.size(); i++) {
                    jifen_cartAdapter.getChangeLayout().put(i, true);
                }
                jifen_cartAdapter.notifyDataSetChanged();
            }

        } else if (viewID == AppResource.getIntValue("id","complete_shopcart_fragment")) {
            edit.setVisibility(View.VISIBLE);
            complete.setVisibility(View.GONE);
            if (carts.size() > 0) {
                for (int i = 0; i < carts.size(); i++) {
                    cartAdapter.getChangeLayout().put(i, false);
                }
                cartAdapter.notifyDataSetChanged();
            }
            if (jifen_carts.size() > 0) {
                for (int i = 0; i < jifen_carts.size(); i++) {
                    jifen_cartAdapter.getChangeLayout().put(i, false);
                }
                jifen_cartAdapter.notifyDataSetChanged();
            }

        } else if (viewID == AppResource.getIntValue("id","gotobuy_shopcart_fragment")) {
            // Switches the main pager to its first page without animation.
            MainActivity.mPager.setCurrentItem(0, false);
        }
    }

    private void requestForLatestUserInfo(String userID) {

        // The dialog is shown before the request; both callbacks dismiss it.
        loadingdialog = PromptManager.showLoadDataDialog(getActivity(),
                "请求中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        params.put("method", ConstantsAPI.requestForUserLatestInfo);
        params.put("userID", userID);
        // The timestamp uses the device's local time in this format, and the same string goes into
        // both the params and the signed text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        // The signed text joins "appKey" with the app key, "method" with the method name, and
        // "timestamp" with the timestamp, then appends the private key, with no separators. Its
        // MD5 is uppercased and sent as sign.
        String orgin = "appKey" + Constants.appKey + "method"
                + ConstantsAPI.requestForUserLatestInfo + "timestamp"
                + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The dialog is dismissed on any callback. A JSON parse error is reported like a
                // bad status; a non-200 HTTP status sends no handler message.
                loadingdialog.dismiss();
                // A non-200 HTTP status falls through with no message, so the user sees only the
                // dialog close.
                if (statusCode == 200) {
                    String back = new String(responseBody);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(back);
                        // The body's status field is compared as the string "200". On success,
                        // response.userInfo is parsed by fastjson into LatestUserInfo, and only
                        // its point value is used.
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONObject response = jsonObject
                                    .getJSONObject("response");
                            JSONObject userInfoJSON = response
                                    .getJSONObject("userInfo");
                            LatestUserInfo latestUserInfo = JSON.parseObject(
                                    userInfoJSON.toString(),
                                    LatestUserInfo.class);
                            String latestPoint = latestUserInfo.getPoint();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = latestPoint;
                            // Passes the balance to the handler rather than acting inside the
                            // network callback.
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Network errors and HTTP errors that reach onFailure both show the "network"
                // toast through what 3.
                error.printStackTrace();
                handler.sendEmptyMessage(3);
                loadingdialog.dismiss();
            }
        });

    }

    @Override
    protected void setListener() {
        // All five views share this fragment as their listener; onClick tells them apart by id.
        edit.setOnClickListener(this);
        complete.setOnClickListener(this);
        buy.setOnClickListener(this);
        load_btn.setOnClickListener(this);
        gotobuy.setOnClickListener(this);
    }

    /**
     * Brings the screen in line after the adapters' own lists shrink. If both lists are empty, it
     * shows the empty layout and clears everything. Otherwise it hides only the section whose
     * adapter list is empty. Because the check is else-if, the points section is not examined when
     * the cash list is empty.
     */
    public static void showEmptyLayout() {

        if (shopCarFragment.cartAdapter.list.size() == 0
                && shopCarFragment.jifen_cartAdapter.list.size() == 0) {
            empty_rl.setVisibility(View.VISIBLE);
            bottombar.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            complete.setVisibility(View.GONE);
            putong_flag.setVisibility(View.GONE);
            jifen_flag.setVisibility(View.GONE);
            shopCarFragment.carts.clear();
            shopCarFragment.cartAdapter.notifyDataSetChanged();
            shopCarFragment.jifen_carts.clear();
            shopCarFragment.jifen_cartAdapter.notifyDataSetChanged();
        } else {
            if (shopCarFragment.cartAdapter.list.size() == 0) {
                putong_flag.setVisibility(View.GONE);
                shopCarFragment.carts.clear();
                shopCarFragment.cartAdapter.notifyDataSetChanged();
            } else if (shopCarFragment.jifen_cartAdapter.list.size() == 0) {
                jifen_flag.setVisibility(View.GONE);
                shopCarFragment.jifen_carts.clear();
                shopCarFragment.jifen_cartAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means cart changes made on other screens appear when the user
        // returns.
        initShopCartInfo();

    }

    /**
     * Rebuilds all cart state from the table. It clears the lists and the adapters' lists, resets
     * the totals, reads and splits the rows, then sets up the views and totals. New adapters are
     * created only for non-empty lists.
     */
    public void initShopCartInfo() {
        loginTipLayout.setVisibility(View.INVISIBLE);
        carts.clear();
        jifen_carts.clear();
        if (cartAdapter != null) {
            cartAdapter.list.clear();
            cartAdapter.notifyDataSetChanged();
        }
        if (jifen_cartAdapter != null) {
            jifen_cartAdapter.list.clear();
            jifen_cartAdapter.notifyDataSetChanged();
        }
        putong_flag.setVisibility(View.GONE);
        jifen_flag.setVisibility(View.GONE);
        total_price = 0;
        total_point = 0;
        mySqlOpenHelper = new MySqlOpenHelper(mActivity);
        SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
        String sql = "select * from shopcar";
        Cursor cursor = sdb.rawQuery(sql, null);
        List<ShopCar> datas = new ArrayList<ShopCar>();
        // Each row is copied into a ShopCar by column name; number, price, realPrice and discount
        // are kept as strings.
        while (cursor.moveToNext()) {
            ShopCar shopCar = new ShopCar();
            shopCar.setNumber(cursor.getString(cursor.getColumnIndex("number")));
            shopCar.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            shopCar.setRealPrice(cursor.getString(cursor
                    .getColumnIndex("realPrice")));
            shopCar.setDiscount(cursor.getString(cursor
                    .getColumnIndex("discount")));
            shopCar.setDoorsill(cursor.getInt(cursor.getColumnIndex("doorsill")));
            shopCar.setProductID(cursor.getString(cursor
                    .getColumnIndex("productID")));
            shopCar.setPropName(cursor.getString(cursor
                    .getColumnIndex("propName")));
            shopCar.setProps(cursor.getString(cursor.getColumnIndex("props")));
            shopCar.setSkuID(cursor.getString(cursor.getColumnIndex("skuID")));
            shopCar.setOnlyID(cursor.getString(cursor.getColumnIndex("onlyID")));
            shopCar.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
            shopCar.setName(cursor.getString(cursor.getColumnIndex("name")));
            shopCar.setLimitmin(cursor.getInt(cursor.getColumnIndex("limitmin")));
            shopCar.setLimitmax(cursor.getInt(cursor.getColumnIndex("limitmax")));
            shopCar.setStockSkuNumber(cursor.getInt(cursor
                    .getColumnIndex("skuStockNumber")));
            shopCar.setUsePoint(cursor.getInt(cursor.getColumnIndex("usepoint")));
            shopCar.setPointFlag(cursor.getInt(cursor.getColumnIndex("pointflag")));
            shopCar.setType(cursor.getString(cursor.getColumnIndex("type")));
            datas.add(shopCar);
        }
        cursor.close();
        mySqlOpenHelper.close();
        // Walks from the last row to the first, so both lists show the rows in reverse query
        // order. A row whose pointflag is neither 0 nor 1 joins neither list, but it still counts
        // toward total_number below.
        for (int i = datas.size(); i > 0; i--) {
            if (datas.get(i - 1).getPointFlag() == 1) {
                jifen_carts.add(datas.get(i - 1));
            } else if (datas.get(i - 1).getPointFlag() == 0) {
                carts.add(datas.get(i - 1));
            }

        }

        // An empty table shows the empty layout and hides the bottom bar and both edit buttons.
        if (carts.isEmpty() && jifen_carts.isEmpty()) {
            empty_rl.setVisibility(View.VISIBLE);
            bottombar.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            complete.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.VISIBLE);
            complete.setVisibility(View.GONE);
            empty_rl.setVisibility(View.GONE);
            bottombar.setVisibility(View.VISIBLE);
            // When the cash list is empty, no new adapter is made, and the previous adapter,
            // already cleared above, stays attached with its section hidden.
            if (carts.size() > 0) {
                putong_flag.setVisibility(View.VISIBLE);
                cartAdapter = new ShopCartAdapter(mActivity, carts);
                cart_lv.setAdapter(cartAdapter);
                cartAdapter.notifyDataSetChanged();
            }
            if (jifen_carts.size() > 0) {
                jifen_flag.setVisibility(View.VISIBLE);
                jifen_cartAdapter = new ShopCarJiAdapter(mActivity, jifen_carts);
                jifen_cart_lv.setAdapter(jifen_cartAdapter);
                jifen_cartAdapter.notifyDataSetChanged();
            }

            // Counts units across all rows, including rows in neither list. For example, numbers
            // "2" and "3" give 5. Each number must parse as an integer.
            int total_number = 0;
            for (int i = 0; i < datas.size(); i++) {
                total_number = total_number
                        + (Integer.valueOf(datas.get(i).getNumber())
                        .intValue());
            }

            buy_number.setText("共有" + total_number + "件商品");

            // The cash total uses price, not realPrice. For example, 2 × "9.90" plus 1 × "5" gives
            // 24.8, which is shown as "24.80".
            for (int j = 0; j < carts.size(); j++) {
                total_price += (Integer.valueOf(carts.get(j).getNumber()) * Double
                        .valueOf(carts.get(j).getPrice()));
            }
            buy_price.setText("金额: ￥" + to.format(total_price));

            // The points total is number × usePoint for each points item; for example, 3 items at
            // 20 points give 60.
            for (int j = 0; j < jifen_carts.size(); j++) {
                total_point += (Integer.valueOf(jifen_carts.get(j).getNumber()) * Integer
                        .valueOf(jifen_carts.get(j).getUsePoint()));
            }
            buy_point.setText("积分: " + total_point);

        }
        // Returns the scroll view to the top after each rebuild.
        shopcar_scrollview.smoothScrollTo(0, 0);
    }


    @Override
    protected void processLogic() {
        // Creates adapters over the still-empty lists, so the adapter fields exist even when
        // initShopCartInfo later finds no rows and makes none.
        cartAdapter = new ShopCartAdapter(mActivity, carts);
        jifen_cartAdapter = new ShopCarJiAdapter(mActivity, jifen_carts);
    }


    @Override
    public void onTV4Clicked() {

        // The login flag is read from the "userinfo" preferences and defaults to false.
        boolean loginState = mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("loginstate", false);
        if (loginState) {
            initShopCartInfo();
        } else {
            Intent intent = new Intent(mActivity, ReadyLoginActivity.class);
            mActivity.startActivity(intent);
            // When logged out, the cart is not reloaded. The login screen opens, and the empty
            // layout gives way to the login tip.
            empty_rl.setVisibility(View.INVISIBLE);
            loginTipLayout.setVisibility(View.VISIBLE);
            mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource
                    .getIntValue("anim", "push_left_out"));
        }


        // The promotion ticker appears only when logged in and only when MainActivity holds at
        // least one promotion.
        if (loginState) {
            tipLayout.setVisibility(View.VISIBLE);
            tiptext.setVisibility(View.VISIBLE);
            if (MainActivity.mainActivity.promotionInfoList.size() > 0) {
                List<WebNoticeModel> datas = new ArrayList<WebNoticeModel>();
                tipLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < MainActivity.mainActivity.promotionInfoList.size(); i++) {
                    String actTypeID = MainActivity.mainActivity.promotionInfoList.get(i)
                            .getPromotionActiveTypeID();
                    String value1 = MainActivity.mainActivity.promotionInfoList.get(i).getValue();
                    String value2 = MainActivity.mainActivity.promotionInfoList.get(i).getValue2();

                    // Type "1" becomes a spend-and-save line and type "2" a spend-and-gift line.
                    // For example, values "100" and "20" give "全场满￥100减￥20(活动商品不参加)". Other types
                    // are skipped, so the ticker can receive an empty list.
                    if ("1".equals(actTypeID)) {
                        WebNoticeModel sentence = new WebNoticeModel();
                        sentence.setText("全场满￥" + value1 + "减￥" + value2 + "(活动商品不参加)");
                        datas.add(sentence);
                    } else if ("2".equals(actTypeID)) {
                        WebNoticeModel sentence = new WebNoticeModel();
                        sentence.setText("全场满￥" + value1 + "赠￥" + value2 + "(活动商品不参加)");
                        datas.add(sentence);
                    }
                }
                tiptext.setDatas(datas);
            } else {
                // With no promotions at all, the tip bar is hidden.
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            tipLayout.setVisibility(View.GONE);

        }
    }
}
