/*
 * Shows a product category tree that it fetches from the server: level-one categories fill a list,
 * and the selected one is expanded below into clickable rows and grids. processLogic creates
 * datalist and starts a signed POST in requestForTypeStocks. The response callback fills datalist
 * and then posts message 1 (success) or 2 (failure) to handler, which shows either the content or
 * a reload panel. initGridView rebuilds the right-hand area for one level-one index, and every
 * leaf tap opens StockSeriesActivity with a "name" and a "stockType" extra. The reload button and
 * onTV2Clicked start the request again, and onResume sets the message badge from shared
 * preferences.
 */
package dravara.android.TempletShop.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.CategoryGridViewAdapter;
import dravara.android.TempletShop.adapter.CategoryLevelAdapter;
import dravara.android.TempletShop.bean.CategoryStock;
import dravara.android.TempletShop.qrcode.CaptureActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;
import dravara.android.TempletShop.widget.MyGridView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar views and as MainActivity's Tv2clickListener, so
 * the host can ask it to reload.
 */
public class CategoryFragment extends BaseSubFragment implements MainActivity.Tv2clickListener {


    /**
     * Left-hand list of level-one categories; its click handler decides which index initGridView
     * expands.
     */
    private ListView level1_category;
    /**
     * Rebuilt on every successful load; its getSelected() map is the only record of which
     * level-one row is current.
     */
    private CategoryLevelAdapter levelAdapter;
    private RelativeLayout cartlayout;
    private Context context;
    private int cart_number;
    private RelativeLayout searchbar;
    private Button reload;
    private LinearLayout reload_ll;
    public Dialog loadingdialog;
    private MainActivity mainActivity;
    ArrayList<CategoryStock> datalist;
    private CategoryGridViewAdapter categoryGridViewAdapter;
    /**
     * Container that initGridView clears and refills with rows, dividers and grids for the
     * selected category.
     */
    LinearLayout rootLinearLayout;
    /**
     * Wrapper around the list and grid area; the handler makes it visible on success and INVISIBLE
     * on failure.
     */
    LinearLayout contentLayout;
    private RelativeLayout message;
    /**
     * Static, so the badge view set by the most recently created instance is the one that onResume
     * toggles.
     */
    public static ImageView message_img;
    ImageView scan;
    ImageView ad;


    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment; the HTTP callbacks talk to the views only by posting what = 1 or what = 2 here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: datalist has already been replaced, so the list adapter is rebuilt from
                // scratch and the first category is expanded.
                case 1:
                    reload_ll.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // An empty result still shows the content area, but with no list adapter and
                    // no grid.
                    if (datalist.size() > 0) {
                        levelAdapter = new CategoryLevelAdapter(getActivity(),datalist);
                        level1_category.setAdapter(levelAdapter);
                        levelAdapter.initSelected();
                        levelAdapter.notifyDataSetChanged();
                        // Clearing first stops the views of an earlier load from being stacked
                        // above the new ones.
                        rootLinearLayout.removeAllViews();
                        // Index 0 is expanded so that the right-hand side matches the first
                        // level-one row.
                        initGridView(datalist, 0);
                    }

                    break;
                // Failure: old rows are removed and INVISIBLE keeps the content area's space while
                // the reload panel is shown.
                case 2:
                    rootLinearLayout.removeAllViews();
                    contentLayout.setVisibility(View.INVISIBLE);
                    reload_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResource.getIntValue("layout", "fragment_category"), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any positive count stored under newMessageCount in the "userinfo" preferences shows the
        // badge, and zero or a missing key hides it; this is re-checked each time the fragment
        // resumes.
        int newMessageCount = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("newMessageCount", 0);
        if (newMessageCount > 0) {
            message_img.setVisibility(View.VISIBLE);
        } else {
            message_img.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view through AppResource by resource type and name, and keeps the hosting
     * activity as the context used later for intents and dynamically built views.
     */
    @Override
    protected void findViewById(View view) {
        contentLayout = (LinearLayout) view.findViewById(AppResource.getIntValue("id","content_layout"));
        rootLinearLayout = (LinearLayout) view.findViewById(AppResource.getIntValue("id","rootlinearlayout_category_fragment"));
        scan = (ImageView) view.findViewById(AppResource.getIntValue("id","scan_category_fragment"));
        cartlayout = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","cartlayout_category_fragment"));
        context = getActivity();
        cart_number = getActivity().getSharedPreferences("appinfo", Context.MODE_PRIVATE).getInt("cart_number", 0);
        searchbar = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","searchbar_category_fragment"));
        reload = (Button) view.findViewById(AppResource.getIntValue("id","reload_category_fragment"));
        reload_ll = (LinearLayout) view.findViewById(AppResource.getIntValue("id","reload_ll_category_fragment"));
        level1_category = (ListView) view.findViewById(AppResource.getIntValue("id","levelone_category_fragment"));
        message_img = (ImageView) view.findViewById(AppResource.getIntValue("id","message_img_category_fragment"));
message = (RelativeLayout) view.findViewById(AppResource.getIntValue("id","message_category_fragment"));
    }

    /**
     * Dispatches on view id, comparing each id with the same AppResource lookups used in
     * findViewById.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.getIntValue("id","scan_category_fragment")) {
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        } else if (id == AppResource.getIntValue("id","searchbar_category_fragment")) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
            getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
        } else if (id == AppResource.getIntValue("id","reload_category_fragment")) {
            // The panel is hidden before the new request so it only reappears if that request
            // fails again.
            reload_ll.setVisibility(View.GONE);
            requestForTypeStocks();
        }else if (id == AppResource.getIntValue("id","message_category_fragment")) {
            //跳转到我的消息界面
            boolean loginstate = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("loginstate", false);
            if (loginstate) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
                getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
            } else {
                Intent intent = new Intent(getActivity(), ReadyLoginActivity.class);
                Bundle bundle = new Bundle();
                // The "fromtag" extra tells the login screen which screen sent the user there.
                bundle.putString("fromtag", "categoryfragment");
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
            }


        }
    }

    @Override
    protected void setListener() {
        scan.setOnClickListener(this);
        searchbar.setOnClickListener(this);
        reload.setOnClickListener(this);
        message.setOnClickListener(this);
    }

    /**
     * Registers the level-one click handler, then creates datalist before the first request,
     * because the handler, the callbacks and onTV2Clicked all read it.
     */
    @Override
    protected void processLogic() {
        level1_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection rule, traced: with index 0 selected, tapping index 2 sets 0 and 1 to
                // false and sets 2 to true, then rebuilds for 2. Tapping the row that is already
                // selected rebuilds nothing.
                for (int i = 0; i < datalist.size(); i++) {
                    if (i == position) {
                        if (levelAdapter.getSelected().get(i) == false) {
                            levelAdapter.getSelected().put(i, true);
                            rootLinearLayout.removeAllViews();
                            initGridView(datalist, i);
                        }

                    } else {
                        levelAdapter.getSelected().put(i, false);
                    }
                }
                // Refreshes the list rows so their look follows the updated selection map.
                levelAdapter.notifyDataSetChanged();
            }
        });
        // The cast assumes the fragment is always hosted by MainActivity; the grid adapters are
        // given this reference.
        mainActivity = (MainActivity) getActivity();
        datalist = new ArrayList<CategoryStock>();
        requestForTypeStocks();

    }

    /**
     * Posts one signed request for the category tree and shows a loading dialog that the response
     * callbacks dismiss.
     */
    private void requestForTypeStocks() {
        loadingdialog = PromptManager.showLoadDataDialog(getActivity(), "获取分类数据中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        // The timestamp is sent as a parameter and also signed, so both must use this same
        // formatted string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        params.put("timestamp", time);
        // Signature input is a fixed concatenation: "appKey" + app key + "method" + method name +
        // "timestamp" + time + private key. A request with a different method or time therefore
        // gets a different sign.
        String origin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForStockCategory + "timestamp" + time + Constants.privateKey;
        // The MD5 digest of that string is upper-cased before it is sent as "sign".
        String sign = MD5.getMessageDigest(origin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForStockCategory);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only HTTP 200 is processed here; the body must be a JSON object whose "status"
                // field is the string "200".
                if (statusCode == 200) {
                    loadingdialog.dismiss();
                    Log.e("CategoryFragment", "返回值为" + new String(responseBody));
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // Category entries are read from response.datas, and fastjson maps
                            // each element onto CategoryStock with its nested children.
                            JSONArray dataArray = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<CategoryStock> categoryStocks = JSON.parseArray(dataArray.toString(), CategoryStock.class);
                            // Clearing before adding keeps repeated loads from appending duplicate
                            // categories.
                            datalist.clear();
                            datalist.addAll(categoryStocks);
                            // The view update is left to the handler so this callback touches only
                            // data.
                            handler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(context, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is treated the same way as a failed request, which shows
                        // the reload panel.
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                // A network or HTTP error dismisses the dialog and shows the reload panel.
                loadingdialog.dismiss();
                handler.sendEmptyMessage(2);
            }
        });
    }

    /*
初始化gridview
@param datalist 分类数据源
@param position 所属1级分类标识位
 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initGridView(final ArrayList<CategoryStock> datalist, final int position) {
        // Appends views to rootLinearLayout in this order: an "all goods" row, a divider, and then
        // for each level-two child a row, a grid of its level-three children and exactly one
        // divider. The divider comes before the grid when the grid is empty and after it
        // otherwise. Example: two level-two children with 3 and 0 leaves give row, divider, row,
        // grid (two rows of two cells), divider, row, divider, empty grid, which is 8 views.
        View all1 = new View(context);
        // One-pixel-high (1 dp) divider with 6 dp side margins; all dividers here use the same
        // grey colour.
        LinearLayout.LayoutParams allparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.dip2px(getActivity(), 1));
        allparms.setMargins(Utils.dip2px(getActivity(), 6), 0, Utils.dip2px(getActivity(), 6), 0);
        all1.setLayoutParams(allparms);
        all1.setBackgroundColor(Color.parseColor("#efeff4"));
        // Tappable 39 dp row that opens the whole level-one category.
        RelativeLayout allpopLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams allpopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.dip2px(getActivity(), 39));
                allpopParams.setMargins(Utils.dip2px(getActivity(), 10), 0, 0, 0);
        allpopLayout.setGravity(Gravity.CENTER_VERTICAL);
        allpopLayout.setLayoutParams(allpopParams);
        TextView text = new TextView(context);
        RelativeLayout.LayoutParams allpop = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        allpop.addRule(RelativeLayout.CENTER_VERTICAL);
        text.setLayoutParams(allpop);
        text.setText("全部商品");
        text.setTextColor(Color.parseColor("#000000"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        allpopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StockSeriesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "全部商品");
                // The level-one type id is passed as stockType under the fixed name "all goods".
                bundle.putString("stockType", datalist.get(position).getSiteProductTypeID());
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
            }
        });
        ImageView img = new ImageView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                Utils.dip2px(context, 14),
                Utils.dip2px(context, 14));
        imgParams.setMargins(0, 0, Utils.dip2px(getActivity(), 10), 0);
        // Right-aligned 14 dp arrow with a 10 dp right margin, placed in the same RelativeLayout
        // as the label.
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        img.setLayoutParams(imgParams);
        img.setBackgroundResource(AppResource.getIntValue("drawable","arrow_right"));
        allpopLayout.addView(text);
        allpopLayout.addView(img);
        rootLinearLayout.addView(allpopLayout);
        rootLinearLayout.addView(all1);
        // The cast requires getChildren() to return an ArrayList; a null list leaves only the "all
        // goods" row and its divider.
        final ArrayList<CategoryStock.Level2Bean> level2Beans= (ArrayList<CategoryStock.Level2Bean>) datalist.get(position).getChildren();
        if (level2Beans!=null){
            for (int j = 0; j< level2Beans.size(); j++) {
                View view = new View(context);
               // Copied into a final local so each row's click listener keeps its own level-two
               // index.
               final int positions = j;
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.dip2px(getActivity(), 1));
                viewParams.setMargins(Utils.dip2px(getActivity(), 6), 0, Utils.dip2px(getActivity(), 6), 0);
                view.setLayoutParams(viewParams);
                view.setBackgroundColor(Color.parseColor("#efeff4"));

                // view and view2 share one LayoutParams object; at most one of them is added for
                // each level-two child.
                View view2 = new View(context);
                view2.setLayoutParams(viewParams);
                view2.setBackgroundColor(Color.parseColor("#efeff4"));
                RelativeLayout allpopLayout2 = new RelativeLayout(context);
                LinearLayout.LayoutParams allpopParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.dip2px(getActivity(), 39));
                allpopParams2.setMargins(Utils.dip2px(getActivity(), 10), 0, 0, 0);
                allpopLayout2.setLayoutParams(allpopParams2);
                TextView textView = new TextView(context);
                RelativeLayout.LayoutParams poplp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                poplp1.addRule(RelativeLayout.CENTER_VERTICAL);
                textView.setLayoutParams(poplp1);
                textView.setText(level2Beans.get(j).getName());
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                allpopLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StockSeriesActivity.class);
                        Bundle bundle = new Bundle();
                        // Opens the level-two category by its own name and type id.
                        bundle.putString("name", level2Beans.get(positions).getName());
                        bundle.putString("stockType", level2Beans.get(positions).getSiteProductTypeID());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
                    }
                });
                ImageView img2 = new ImageView(context);
                RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
                       Utils.dip2px(context, 14),
                        Utils.dip2px(context, 14));
                imgParams2.setMargins(0, 0, Utils.dip2px(getActivity(), 10), 0);
                imgParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imgParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                img2.setLayoutParams(imgParams2);
                img2.setBackgroundResource(AppResource.getIntValue("drawable","arrow_right"));
                allpopLayout2.addView(textView);
                allpopLayout2.addView(img2);
                rootLinearLayout.addView(allpopLayout2);
                // Assumes every level-two child has a non-null children list, because its size is
                // read right away.
                final ArrayList<CategoryStock.Level2Bean.Level3Bean> level3Beans = (ArrayList<CategoryStock.Level2Bean.Level3Bean>) datalist.get(position).getChildren().get(j).getChildren();
                // With no leaves, the divider goes right under the row and the empty grid follows.
                if (level3Beans.size() == 0) {
                    rootLinearLayout.addView(view2);
                }
                if (level2Beans != null) {
                    // A new adapter and grid are made for each level-two child, so
                    // categoryGridViewAdapter only keeps the last one built.
                    categoryGridViewAdapter = new CategoryGridViewAdapter(context, AppResource.getIntValue("layout","item_categorygridview"), mainActivity);
                    MyGridView myGridView = new MyGridView(context);
                    // Two columns with no spacing; the selector drawable gives the tap feedback.
                    myGridView.setNumColumns(2);
                    myGridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    myGridView.setHorizontalSpacing(0);
                    myGridView.setVerticalSpacing(0);
                    myGridView.setSelector(getResources().getDrawable(AppResource.getIntValue("drawable","categorygridview_item_selector")));
                    myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, StockSeriesActivity.class);
                            Bundle bundle = new Bundle();
                            // The position here is the grid cell, which indexes directly into this
                            // child's level-three list.
                            bundle.putString("name",level3Beans.get(position).getName());
                            bundle.putString("stockType", level3Beans.get(position).getSiteProductTypeID());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
                        }
                    });
                    categoryGridViewAdapter.setData(level3Beans);
                    myGridView.setAdapter(categoryGridViewAdapter);
                    rootLinearLayout.addView(myGridView);
                    // A non-empty grid gets its divider after it, which closes off that level-two
                    // block.
                    if (level3Beans.size() > 0) {
                        rootLinearLayout.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onTV2Clicked() {
        // Re-fetches only when nothing has loaded yet, so repeated taps from the host do nothing
        // once categories are present.
        if (datalist.size()<=0){
            requestForTypeStocks();
        }
    }
}
