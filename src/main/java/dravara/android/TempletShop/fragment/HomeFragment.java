/*
 * Loads the home floors from the server and lays them out as tappable rows, with a reload panel
 * and a message entry in the title bar. processLogic fires the signed request and relies on the
 * views looked up in findViewById. A successful answer clears the floor container and inflates one
 * row per floor. A non-200 status or a transport failure shows a toast and reveals the reload
 * panel, whose button repeats the request. onResume re-reads the new-message count from shared
 * preferences to show or hide the badge.
 */
package dravara.android.TempletShop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.bean.FatherFloor;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.utils.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: the home floors; a tap follows the floor's link. Links to a product list, a product or a
 * web page go through jumpTo, the site's other links (cart, coupons, account pages ...) through
 * newJump.
 */
public class HomeFragment extends BaseSubFragment {

    /**
     * Static, so the badge view can be reached without a fragment reference; it is overwritten
     * each time findViewById runs. RecommendFragment keeps its own field of the same name.
     */
    public static ImageView message_img;
    private LinearLayout floors;
    private LinearLayout reload_ll;
    private View reload;
    private View message;
    private Dialog loadingdialog;
    /**
     * One default drawable covers loading, an empty URI and a failed load, and memory and disk
     * caching are both on. The resource IDs are resolved by name through AppResource when the
     * fragment is constructed.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
            .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
            .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
            .cacheInMemory(true).cacheOnDisc(true).build();

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view comes back unattached and the container only supplies
        // layout params.
        return inflater.inflate(AppResource.getIntValue("layout", "fragment_home"), container, false);
    }

    @Override
    protected void findViewById(View view) {
        ((TextView) view.findViewById(AppResource.getIntValue("id", "title_tabbar"))).setText("首页");
        message_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "message_img"));
        floors = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "floors_home_fragment"));
        reload_ll = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload = view.findViewById(AppResource.getIntValue("id", "reload_gone"));
        message = view.findViewById(AppResource.getIntValue("id", "message_tabbar"));
    }

    @Override
    protected void setListener() {
        // Both clicks go to this fragment's onClick, which tells them apart by resource ID.
        reload.setOnClickListener(this);
        message.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        requestForHomeFloors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is read on every resume, so the badge reflects a count stored elsewhere; a missing
        // key counts as 0 and hides the badge.
        int newMessageCount = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("newMessageCount", 0);
        message_img.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // reload_gone reruns the floor request, and message_tabbar opens messages; any other view
        // is ignored.
        if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
            requestForHomeFloors();
        } else if (v.getId() == AppResource.getIntValue("id", "message_tabbar")) {
            // Logged-in users go to MessageActivity and others to ReadyLoginActivity, both with
            // the same left-push animation.
            startActivity(new Intent(getActivity(), Utils.checkLogin(getActivity()) ? MessageActivity.class : ReadyLoginActivity.class));
            getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }
    }

    private void requestForHomeFloors() {
        // Each call creates a new dialog and keeps it in loadingdialog, which both callbacks
        // dismiss.
        loadingdialog = PromptManager.showLoadDataDialog(getActivity(), "数据加载中...");
        loadingdialog.show();
        // The reload panel is hidden while the request runs, and both failure paths show it again.
        reload_ll.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // The sign string joins appKey, method and timestamp names and values in that order, then
        // appends the private key; the MD5 hex is uppercased.
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForHomeFloors + "timestamp" + timestamp + Constants.privateKey;
        params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
        params.put("method", ConstantsAPI.requestForHomeFloors);
        new AsyncHttpClient().post(Constants.CommonURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                loadingdialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("200".equals(jsonObject.getString("status"))) {
                        // Old rows are removed before new ones are added, so a reload replaces
                        // rather than appends. If reading response.datas throws after this, the
                        // container stays empty.
                        floors.removeAllViews();
                        // fastjson maps each element of response.datas to a FatherFloor in the
                        // order the server sent them.
                        for (FatherFloor floor : JSON.parseArray(jsonObject.getJSONObject("response").getJSONArray("datas").toString(), FatherFloor.class)) {
                            addFloor(floor);
                        }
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
                Toast.makeText(getActivity(), "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                reload_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    private void addFloor(final FatherFloor floor) {
        // Inflated against floors with attachToRoot false, so layout params come from the
        // container; the row is added explicitly at the end.
        View item = LayoutInflater.from(getActivity()).inflate(AppResource.getIntValue("layout", "item_homefloor"), floors, false);
        ((TextView) item.findViewById(AppResource.getIntValue("id", "name_homefloor"))).setText(floor.getName());
        ImageLoader.getInstance().displayImage(floor.getImageURL(), (ImageView) item.findViewById(AppResource.getIntValue("id", "img_homefloor")), options);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link's "type" entry picks the route. An empty type, "series" or "product"
                // goes to jumpTo, which also receives the floor itself, and anything else goes to
                // newJump. A null type matches none of the three and so goes to newJump.
                String type = Utils.configType(floor.getLinkUrl()).get("type");
                if ("".equals(type) || "series".equals(type) || "product".equals(type)) {
                    JumpWhereImpl.getInstance().jumpTo(floor, getActivity(), floor.getLinkUrl(), floor.getName());
                } else {
                    JumpWhereImpl.getInstance().newJump(getActivity(), floor.getLinkUrl(), floor.getName());
                }
            }
        });
        // Rows are appended, so the screen order follows the response order.
        floors.addView(item);
    }
}
