/*
 * Shows delivery tracking for one shipment: the delivery code, company name and picture come from
 * intent extras, and the tracking steps are fetched from Constants.ExpressUrl with the company
 * code and delivery code. The response's "data" array is parsed into ExpressBean objects and
 * copied into expressBeanArrayList, the same list the ExpressAdapter on express_lv reads, and the
 * numeric "state" is turned into a status label. The details ScrollView is shown only after a
 * successful parse; a network failure instead reveals a reload row whose button hides it and sends
 * the same request again.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.ExpressAdapter;
import dravara.android.TempletShop.bean.ExpressBean;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressActivity extends BaseActivity {
    /**
     * The three delivery fields start as "" and are overwritten from the extras in processLogic;
     * getString gives null for an absent key. The reload button reuses them.
     */
    private String deliveryCompanyCode = "";
    private String deliveryCompanyName = "";
    private String deliveryCode = "";
    /**
     * Replaced by a new dialog on each request; each outcome in the handler dismisses it, except a
     * success with a status code other than 200.
     */
    private Dialog loading;
    private ImageView back;
    private TextView pct;
    private TextView express_nu, express_company, express_state;
    private Button reload;
    private LinearLayout reload_ll;
    private ListView express_lv;
    private ScrollView express_scroll;
    private ImageView express_pic;
    private ExpressAdapter expressAdapter;
    /**
     * The adapter holds this exact list, so responses must change it in place with clear and
     * addAll rather than assigning a new list.
     */
    private ArrayList<ExpressBean> expressBeanArrayList = new ArrayList<ExpressBean>();
    private DisplayImageOptions options;

    @Override
    protected void showTargetPage() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_express"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back_choosecity_title"));
        pct = (TextView) findViewById(AppResource.getIntValue("id", "pct_choosecity_title"));
        reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        express_lv = (ListView) findViewById(AppResource.getIntValue("id", "express_lv_avtivity_express"));
        express_scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "express_scroll_activity_express"));
        express_pic = (ImageView) findViewById(AppResource.getIntValue("id", "express_pic_activity_express"));
        express_state = (TextView) findViewById(AppResource.getIntValue("id", "express_state_activity_express"));
        express_company = (TextView) findViewById(AppResource.getIntValue("id", "express_company_activity_express"));
        express_nu = (TextView) findViewById(AppResource.getIntValue("id", "express_nu_activity_express"));


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        pct.setText("物流详情");
        Bundle bundle = getIntent().getExtras();
        deliveryCode = bundle.getString("deliveryCode");
        deliveryCompanyCode = bundle.getString("deliveryCompanyCode");
        deliveryCompanyName = bundle.getString("deliveryCompanyName");
        express_nu.setText(deliveryCode);
        express_company.setText(deliveryCompanyName);
        ImageLoader imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(AppResource.getIntValue("drawable", "default_pic"))
                .showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
                .showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
                .cacheInMemory(true).cacheOnDisc(true).build();
        imageLoader.displayImage(bundle.getString("imgUrl"), express_pic, options);
        // The request is sent before expressAdapter is created, and onSuccess calls
        // expressAdapter.notifyDataSetChanged, so the adapter must exist by the time a response is
        // handled.
        requsetForExpressInfo(deliveryCompanyCode, deliveryCode);
        expressAdapter = new ExpressAdapter(this, expressBeanArrayList);
        express_lv.setAdapter(expressAdapter);
        // At this point the list is still empty; the rows appear when the response fills it.
        expressAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == AppResource.getIntValue("id", "back_choosecity_title")) {
            ExpressActivity.this.finish();
            overridePendingTransition(
                    AppResource.getIntValue("anim", "push_right_in"),
                    AppResource.getIntValue("anim", "push_right_out"));
        } else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
            // The reload row is hidden before the retry; if the retry also fails, onFailure shows
            // it again.
            reload_ll.setVisibility(View.GONE);
            requsetForExpressInfo(deliveryCompanyCode, deliveryCode);
        }
    }

    //物流查询
    private void requsetForExpressInfo(String com, String nu) {
        loading = PromptManager.showLoadDataDialog(this, "查询物流中...");
        loading.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.ExpressUrl;
        RequestParams params = new RequestParams();
        // ExpressKey identifies the caller to the tracking service; com and nu carry the company
        // code and delivery code from the extras.
        params.put("id", Constants.ExpressKey);
        params.put("com", com);
        params.put("nu", nu);
        params.put("show", "0");//物流跟踪显示的信息格式 0为json字符串
        params.put("muti", "1");
        params.put("order", "desc");
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.optString("status");
                        // optString returns "" for a missing status, so such a response goes to
                        // the not-found branch rather than throwing.
                        if ("0".equals(result) || "1".equals(result)) {
                            // A missing "data" array throws JSONException, which is handled by the
                            // not-found branch below.
                            JSONArray array = jsonObject.getJSONArray("data");
                            List<ExpressBean> data = JSON.parseArray(array.toString(), ExpressBean.class);//解析
                            // Clearing first keeps a reload from appending the same steps twice.
                            expressBeanArrayList.clear();
                            expressBeanArrayList.addAll(data);
                            expressAdapter.notifyDataSetChanged();

                            //设置物流状态
                            String state = jsonObject.optString("state");
                            // State codes 0 to 4 map to a label each; any other value leaves the
                            // status text as it was.
                            if ("0".equals(state)) {
                                express_state.setText("在途中");
                            } else if ("1".equals(state)) {
                                express_state.setText("已发货");
                            } else if ("2".equals(state)) {
                                express_state.setText("疑难件");
                            } else if ("3".equals(state)) {
                                express_state.setText("已签收");
                            } else if ("4".equals(state)) {
                                express_state.setText("已退货");
                            }
                            loading.dismiss();
                            // The details only become visible once the data and status are in
                            // place.
                            express_scroll.setVisibility(View.VISIBLE);

                        } else {
                            // An unknown status and a parse error give the same message, and the
                            // details stay hidden.
                            Toast.makeText(ExpressActivity.this, "未查到相关信息", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Toast.makeText(ExpressActivity.this, "未查到相关信息", Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

                error.printStackTrace();
                Toast.makeText(ExpressActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loading.dismiss();
                // Only a network failure offers the reload row; a not-found answer does not.
                reload_ll.setVisibility(View.VISIBLE);

            }
        });


    }
}
