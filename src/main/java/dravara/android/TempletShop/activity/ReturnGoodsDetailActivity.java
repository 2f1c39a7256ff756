/*
 * Shows the details of one return-goods request passed in through the launching Intent and, when
 * the request is in status "2", lets the buyer submit the return courier company and tracking
 * number. The BaseActivity hooks set the layout, find the views, attach listeners and then fill
 * the page from the ReturnGoodsList extra. Status "2" also starts a signed POST that loads courier
 * companies into deliveryTypes. Clicking fillin opens a popup with a tracking-number field, and
 * tapping the company name or the more icon opens a second popup listing deliveryTypes, whose pick
 * is kept in chosenDeliveryType. Confirming sends a second signed POST; on success it sets a
 * "delivery" flag in the "appinfo" preferences and closes the page.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.ReturnGoodsDetailAdapter;
import dravara.android.TempletShop.adapter.SubmitDeliveryAdapter;
import dravara.android.TempletShop.bean.DeliveryTypes;
import dravara.android.TempletShop.bean.ReturnGoodsList;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every layout, view id, animation and style is looked up by name through AppResource rather than
 * through generated resource constants.
 */
public class ReturnGoodsDetailActivity extends BaseActivity {
    private Button fillin;
    private ImageView back;
    private TextView title, text_name;
    private TextView return_state, addtimetext, ordernumbertext, note, cardamount,
            useramount, auditNote, auditResult, deliveryCompanyName, confirmNote, confirmResult, tips;
    private EditText edit_number;
    /**
     * Only appended to, by requestForDeliveryTypes, and shared with the courier-picker adapter, so
     * the picker shows whatever has arrived so far and is empty until that request succeeds.
     */
    private ArrayList<DeliveryTypes> deliveryTypes = new ArrayList<DeliveryTypes>();
    /**
     * The return request read from the Intent extra "returngoods" in processLogic; its
     * ReturnGoodsID is sent when submitting the courier details.
     */
    private ReturnGoodsList returnGoodsList;
    private ReturnGoodsDetailAdapter returnGoodsDetailAdapter;
    /**
     * Created each time the courier picker opens and null until then, which is why the
     * delivery-types callback checks it before notifying.
     */
    private SubmitDeliveryAdapter submitDeliveryAdapter;
    /**
     * Loading dialog shown while the courier submission is in flight; each response branch
     * dismisses it.
     */
    private Dialog loading;
    private MyListView returnlistview;
    private LinearLayout returntrans;
    /**
     * The confirm handler treats a null DeliveryTypeID here as no company chosen; the object is
     * replaced by the row tapped in the courier picker.
     */
    private DeliveryTypes chosenDeliveryType = new DeliveryTypes();
    /**
     * The courier-entry popup, kept in a field so the submission success handler can dismiss it
     * before leaving the page.
     */
    PopupWindow popupWindow;
    /**
     * Formats refund amounts with exactly two decimals and no grouping, e.g. 12.5 becomes "12.50"
     * and 1234.567 becomes "1234.57".
     */
    DecimalFormat to = new DecimalFormat("###0.00");

    /**
     * Left empty; this page takes no action in this hook.
     */
    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_returngoodsdetail"));
    }

    @Override
    protected void findViewById() {
        tips = (TextView) findViewById(AppResource.getIntValue("id", "tips_returngoodsdetail"));
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        fillin = (Button) findViewById(AppResource.getIntValue("id", "fillin_returngoodsdetail"));
        return_state = (TextView) findViewById(AppResource.getIntValue("id", "return_state_returngoodsdetail"));
        addtimetext = (TextView) findViewById(AppResource.getIntValue("id", "addtimetext_returngoodsdetail"));
        ordernumbertext = (TextView) findViewById(AppResource.getIntValue("id", "ordernumbertext_returngoodsdetail"));
        note = (TextView) findViewById(AppResource.getIntValue("id", "note_returngoodsdetail"));
        cardamount = (TextView) findViewById(AppResource.getIntValue("id", "cardamount2_returngoodsdetail"));
        useramount = (TextView) findViewById(AppResource.getIntValue("id", "useramount2_returngoodsdetail"));
        auditNote=(TextView)findViewById(AppResource.getIntValue("id", "auditNote_returngoodsdetail"));
        auditResult = (TextView) findViewById(AppResource.getIntValue("id", "auditResult_returngoodsdetail"));
        deliveryCompanyName = (TextView) findViewById(AppResource.getIntValue("id", "deliveryCompanyName_returngoodsdetail"));
        confirmNote = (TextView) findViewById(AppResource.getIntValue("id", "confirmNote_returngoodsdetail"));
        confirmResult = (TextView) findViewById(AppResource.getIntValue("id", "confirmResult_returngoodsdetail"));
        returntrans = (LinearLayout) findViewById(AppResource.getIntValue("id", "returntrans_returngoodsdetail"));
        returnlistview = (MyListView) findViewById(AppResource.getIntValue("id", "returnlistview_returngoodsdetail"));
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener; onClick tells the two buttons apart by id.
        back.setOnClickListener(this);
        fillin.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Requires the launching Intent to carry a Serializable ReturnGoodsList under
        // "returngoods"; an Intent without extras makes getExtras() return null and this line
        // throw.
        returnGoodsList = (ReturnGoodsList) intent.getExtras().getSerializable("returngoods");
        title.setText("退货详情");
        // Only status "2" offers the fill-in button, and only then are the courier companies
        // fetched, so the list starts loading as soon as the button appears.
        if ("2".equals(returnGoodsList.getStatus())) {
            fillin.setVisibility(View.VISIBLE);
            requestForDeliveryTypes();
        } else {
            fillin.setVisibility(View.GONE);
        }
        return_state.setText(returnGoodsList.getStatusName());
        addtimetext.setText(returnGoodsList.getAddTime());
        ordernumbertext.setText(returnGoodsList.getShopOrderID());
        note.setText(returnGoodsList.getNote());
        String bankAmount = returnGoodsList.getRefundToBankAmount();
        // Missing or empty amounts become "0" so Double.valueOf gets a number and the field reads
        // "￥0.00".
        if ("".equals(bankAmount) || bankAmount == null) {
            bankAmount = "0";
        }

        String accountAmount = returnGoodsList.getRefundToAccountAmount();
        if ("".equals(accountAmount) || accountAmount == null) {
            accountAmount = "0";
        }
        // For example a bank refund of "45.5" shows as "￥45.50"; a non-numeric string would make
        // Double.valueOf throw NumberFormatException.
        cardamount.setText("￥" + to.format(Double.valueOf(bankAmount)));
        useramount.setText("￥" + to.format(Double.valueOf(accountAmount)));
        // Audit result "1" shows as passed and "2" as not passed; any other value leaves the label
        // with its layout text.
        if ("1".equals(returnGoodsList.getAuditResult())) {
            auditResult.setText("通过");
        } else if ("2".equals(returnGoodsList.getAuditResult())) {
            auditResult.setText("不通过");
        }
        auditNote.setText(returnGoodsList.getAuditNote());
        // The courier section is shown only when the delivery company code is not the empty
        // string; it then shows the company name, the seller's receipt note and whether the goods
        // were received ("1") or not ("2").
        if (!"".equals(returnGoodsList.getDeliveryCompanyCode())) {
            returntrans.setVisibility(View.VISIBLE);
            deliveryCompanyName.setText(returnGoodsList.getDeliveryCompanyName());
            confirmNote.setText(returnGoodsList.getConfirmNote());
            if ("1".equals(returnGoodsList.getConfirmResult())) {
                confirmResult.setText("已收到");
            } else if ("2".equals(returnGoodsList.getConfirmResult())) {
                confirmResult.setText("未收到");
            }
        } else {
            returntrans.setVisibility(View.GONE);
        }
        //根据状态进行界面提示
        if ("1".equals(returnGoodsList.getStatus())) {
            // Each status from "1" to "6" gets its own tip text; any other status leaves the tip
            // as the layout set it.
            tips.setText("注：请在商家审核通过后寄回商品！");
        } else if ("2".equals(returnGoodsList.getStatus())) {
            tips.setText("注：请将商品寄回，并提交您所寄快递信息");
        } else if ("3".equals(returnGoodsList.getStatus())) {
            tips.setText("注：卖家未收货，请耐心等待");
        } else if ("4".equals(returnGoodsList.getStatus())) {
            tips.setText("注：卖家拒绝退款");
        } else if ("5".equals(returnGoodsList.getStatus())) {
            tips.setText("注：卖家打款中，请耐心等待");
        } else if ("6".equals(returnGoodsList.getStatus())) {
            tips.setText("注：退款已完成");
        }
        // The cast assumes getOrderProductsInfo returns an ArrayList at runtime; the list is
        // handed to ReturnGoodsDetailAdapter for display in the MyListView.
        ArrayList<ReturnGoodsList.OrderProductsInfoEntity> productsInfoEntities = (ArrayList<ReturnGoodsList.OrderProductsInfoEntity>) returnGoodsList.getOrderProductsInfo();
        returnGoodsDetailAdapter = new ReturnGoodsDetailAdapter(this, productsInfoEntities);
        returnlistview.setAdapter(returnGoodsDetailAdapter);
        returnGoodsDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        {
            // Back closes the page with a slide-right transition; the fill-in button opens the
            // courier-entry popup.
            if (viewID == AppResource.getIntValue("id", "back")) {
                finish();
                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
                        AppResource.getIntValue("anim", "push_right_out"));
            } else if (viewID == AppResource.getIntValue("id", "fillin_returngoodsdetail")) {
                showPopupWindow();
            }
        }
    }

    /**
     * Builds a fresh courier-entry popup on each call and stores it in popupWindow, replacing any
     * earlier reference.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout", "popwindow_delivery"), null);
        // The final true makes the popup focusable, so the tracking-number EditText can receive
        // keyboard input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches are never consumed here and pass on to the
        // popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A background drawable, even a transparent one, is set so that a touch outside the popup
        // can dismiss it.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to 70% opacity while the popup is open; the dismiss
        // listener below sets it back to 1.
        WindowManager.LayoutParams params = ReturnGoodsDetailActivity.this.getWindow().getAttributes();
        // 设置屏幕透明度
        params.alpha = 0.7f;
        ReturnGoodsDetailActivity.this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams params = ReturnGoodsDetailActivity.this.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                ReturnGoodsDetailActivity.this.getWindow().setAttributes(params);
            }
        });

        Button up_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "up_sure"));
        // edit_number and text_name are fields so the nested click listener and the courier picker
        // can read and update them after this method returns.
        edit_number = (EditText) contentView.findViewById(AppResource.getIntValue("id", "edit_number"));
        text_name = (TextView) contentView.findViewById(AppResource.getIntValue("id", "edit_name"));
        ImageView more = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "more"));
        // One listener serves the confirm button, the company name and the more icon, branching by
        // view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                {
                    if (viewID == AppResource.getIntValue("id", "up_sure")) {
                        // Checks run in order: an empty tracking number is rejected first, then a
                        // missing courier choice, and only when both are present is the request
                        // sent.
                        if ("".equals(edit_number.getText().toString())) {
                            Toast.makeText(ReturnGoodsDetailActivity.this, "请先填写快递单号", Toast.LENGTH_SHORT).show();
                        } else if (chosenDeliveryType.getDeliveryTypeID() == null) {
                            Toast.makeText(ReturnGoodsDetailActivity.this, "请先选择快递公司", Toast.LENGTH_SHORT).show();
                        } else {
                            // Sends the request id from returnGoodsList together with the chosen
                            // company's id and name and the typed tracking number.
                            requestForReturnGoodsDelivery(returnGoodsList.getReturnGoodsID(), chosenDeliveryType.getDeliveryTypeID(),
                                    chosenDeliveryType.getName(), edit_number.getText().toString());
                        }
                    } else if (viewID == AppResource.getIntValue("id", "more") || viewID == AppResource.getIntValue("id", "edit_name")) {
                        showPopupWindowSubmit();
                    }
                }
            }
        };
        up_sure.setOnClickListener(listener);
        text_name.setOnClickListener(listener);
        more.setOnClickListener(listener);
    }

    /**
     * Opens the courier picker over the entry popup using its own local PopupWindow, so picking a
     * row closes only the picker while the field popupWindow still refers to the entry popup.
     */
    private void showPopupWindowSubmit() {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout", "popwindow_submit"), null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window again; no dismiss listener is attached here, so the alpha goes back to 1
        // only when the entry popup's listener runs.
        WindowManager.LayoutParams params = ReturnGoodsDetailActivity.this.getWindow().getAttributes();
        // 设置屏幕透明度
        params.alpha = 0.7f;
        ReturnGoodsDetailActivity.this.getWindow().setAttributes(params);

        MyListView submitlv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "submitlv"));
        // A new adapter over the shared deliveryTypes list is kept in the field, letting
        // requestForDeliveryTypes refresh it if the data arrives while the picker is open.
        submitDeliveryAdapter = new SubmitDeliveryAdapter(this, deliveryTypes);
        submitlv.setAdapter(submitDeliveryAdapter);
        submitDeliveryAdapter.notifyDataSetChanged();
        submitlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes straight into deliveryTypes, the same list the adapter
                // shows; the name goes into the entry popup's text_name and the whole
                // DeliveryTypes is kept for submission.
                text_name.setText(deliveryTypes.get(position).getName());
                chosenDeliveryType = deliveryTypes.get(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取配送方式
     */
    private void requestForDeliveryTypes() {
        // Fetches the courier companies with a POST to Constants.CommonURL, authenticated by a
        // timestamp plus an uppercased MD5 sign.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat.format(new Date());
        params.put("timestamp", timestamp);
        // The signed string joins names and values in a fixed order, "appKey" + appKey + "method"
        // + method + "timestamp" + timestamp, then appends Constants.privateKey; changing the
        // order or the yyyy-MM-dd HH:mm:ss format changes the sign.
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForDeliveryTypes + "timestamp" + timestamp + Constants.privateKey;
        //sign加密
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        // Only the digest is sent as a parameter, not the appended key.
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForDeliveryTypes);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Success needs both HTTP 200 and a body whose "status" string is "200";
                // otherwise, and on JSON errors, the list stays as it was and nothing is shown to
                // the user.
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("datas");
                            // fastjson maps each object in response.datas to a DeliveryTypes;
                            // results are appended rather than replacing the list.
                            List<DeliveryTypes> data = JSON.parseArray(arr.toString(), DeliveryTypes.class);
                            deliveryTypes.addAll(data);
                            // The adapter exists only if the picker has already been opened;
                            // otherwise the next opening builds its adapter from the filled list.
                            if (submitDeliveryAdapter != null) {
                                submitDeliveryAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures are only logged, so the picker then opens with an empty list.
                error.printStackTrace();
            }
        });
    }

    /**
     * 记录买家填写的退货物流公司和运单号
     */
    private void requestForReturnGoodsDelivery(final String returnGoodsID, final String deliveryTypeID, final String deliveryCompanyName, final String deliveryCode) {
        // Submits the courier details for this return request; the loading dialog stays up until
        // one of the response branches dismisses it.
        loading = PromptManager.showLoadDataDialog(ReturnGoodsDetailActivity.this, "提交退货物流信息中...");
        loading.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL;
        RequestParams params = new RequestParams();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat.format(new Date());
        params.put("timestamp", timestamp);
        // Same signing scheme as requestForDeliveryTypes with this call's method name in the
        // signed string; the four business fields below are sent but are not part of the signed
        // string.
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForReturnGoodsDelivery + "timestamp" + timestamp + Constants.privateKey;
        //sign加密
        String sign = MD5.getMessageDigest(orgin.getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForReturnGoodsDelivery);
        params.put("returnGoodsID", returnGoodsID);
        params.put("deliveryTypeID", deliveryTypeID);
        params.put("deliveryCompanyName", deliveryCompanyName);
        params.put("deliveryCode", deliveryCode);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            Toast.makeText(ReturnGoodsDetailActivity.this, "提交退货物流信息成功", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                            // Records a "delivery" true flag in the private "appinfo" preferences
                            // before the page closes.
                            SharedPreferences sp=getSharedPreferences("appinfo",MODE_PRIVATE);
                            sp.edit().putBoolean("delivery",true).commit();
                            // Closing the entry popup restores the window alpha through its
                            // dismiss listener; performClick then reuses the back handler to
                            // finish with the slide animation.
                            popupWindow.dismiss();
                            back.performClick();
                        } else {
                            // A status other than "200" keeps the entry popup open so the user can
                            // correct the input and try again.
                            Toast.makeText(ReturnGoodsDetailActivity.this, "提交退货物流信息失败", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        }
                    } catch (JSONException e) {
                        // A malformed body is reported to the user the same way as a rejected
                        // submission.
                        e.printStackTrace();
                        Toast.makeText(ReturnGoodsDetailActivity.this, "提交退货物流信息失败", Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures show a connection message and hide the loading dialog;
                // the entry popup stays open for another attempt.
                error.printStackTrace();
                Toast.makeText(ReturnGoodsDetailActivity.this, "当前网络状况不佳，稍后再试", Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        });

    }
}
