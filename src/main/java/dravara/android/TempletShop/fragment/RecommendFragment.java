/*
 * Shows recommended products in a list fed by a signed server request, with the same reload panel
 * and message badge as the home page. processLogic binds the adapter to datalist before
 * requesting. A successful answer refills that same list in place and notifies the adapter. A tap
 * reads the product ID from datalist at the tapped position and opens the product detail screen. A
 * non-200 status or a transport failure shows a toast and the reload panel, whose button repeats
 * the request.
 */
package dravara.android.TempletShop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.adapter.RecommendAdapter;
import dravara.android.TempletShop.bean.RecommendList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你喜欢: the recommended products; a tap opens the product.
 */
public class RecommendFragment extends BaseSubFragment {

    /**
     * Static badge view that is rebound each time findViewById runs; it is separate from the
     * same-named field in HomeFragment.
     */
    public static ImageView message_img;
    private ListView recommend_lv;
    private LinearLayout reload_ll;
    private View reload;
    private View message;
    private Dialog loadingdialog;
    /**
     * Shared by the adapter and the item click listener. It is cleared and refilled but never
     * replaced, so the adapter always sees the current rows.
     */
    private ArrayList<RecommendList> datalist = new ArrayList<RecommendList>();
    /**
     * Created in processLogic before the request starts, because the success callback calls
     * notifyDataSetChanged on it.
     */
    private RecommendAdapter adapter;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResource.getIntValue("layout", "fragment_recommend"), container, false);
    }

    @Override
    protected void findViewById(View view) {
        ((TextView) view.findViewById(AppResource.getIntValue("id", "title_tabbar"))).setText("猜你喜欢");
        message_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "message_img"));
        recommend_lv = (ListView) view.findViewById(AppResource.getIntValue("id", "recommend_lv"));
        reload_ll = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload = view.findViewById(AppResource.getIntValue("id", "reload_gone"));
        message = view.findViewById(AppResource.getIntValue("id", "message_tabbar"));
    }

    @Override
    protected void setListener() {
        reload.setOnClickListener(this);
        message.setOnClickListener(this);
        recommend_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes datalist directly, since no header views are added to this
                // ListView. Only the product ID is passed, under the key "productID".
                bundle.putString("productID", datalist.get(position).getProductID());
                Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter is bound to the still-empty list first, so the callback only has to refill
        // it and notify.
        adapter = new RecommendAdapter(getActivity(), datalist);
        recommend_lv.setAdapter(adapter);
        requestForRecommendList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is re-read on every resume; a missing count is treated as 0 and hides the badge.
        int newMessageCount = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("newMessageCount", 0);
        message_img.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // reload_gone reruns the request, and message_tabbar opens messages or the login screen
        // depending on Utils.checkLogin.
        if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
            requestForRecommendList();
        } else if (v.getId() == AppResource.getIntValue("id", "message_tabbar")) {
            startActivity(new Intent(getActivity(), Utils.checkLogin(getActivity()) ? MessageActivity.class : ReadyLoginActivity.class));
            getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }
    }

    private void requestForRecommendList() {
        // Each call makes a new dialog and overwrites loadingdialog, which both callbacks dismiss.
        loadingdialog = PromptManager.showLoadDataDialog(getActivity(), "数据加载中...");
        loadingdialog.show();
        // The reload panel is hidden while the request runs, and the failure paths bring it back.
        reload_ll.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // The signed string joins appKey, method and timestamp names and values in that order,
        // plus the private key, and its uppercased MD5 hex becomes sign.
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForRecommendList + "timestamp" + timestamp + Constants.privateKey;
        params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
        params.put("method", ConstantsAPI.requestForRecommendList);
        new AsyncHttpClient().post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingdialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("200".equals(jsonObject.getString("status"))) {
                        // Cleared before the new rows are added, so a reload replaces rows rather
                        // than appending; an empty datas array leaves the list empty.
                        datalist.clear();
                        datalist.addAll(JSON.parseArray(jsonObject.getJSONObject("response").getJSONArray("datas").toString(), RecommendList.class));
                        // Needed because the adapter holds this same list object; without it the
                        // ListView keeps drawing the old rows.
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-200 answer shows a toast and the reload panel; JSON errors are
                        // only logged.
                        Toast.makeText(getActivity(), "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        reload_ll.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingdialog.dismiss();
                // A transport failure shows the network toast and the reload panel, so the user
                // can retry.
                Toast.makeText(getActivity(), "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                reload_ll.setVisibility(View.VISIBLE);
            }
        });
    }
}
