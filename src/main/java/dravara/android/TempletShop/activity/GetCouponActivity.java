/*
 * Lists the coupons the user can still claim. processLogic binds the adapter to offersList and
 * asks CouponEngine for the list with the userID saved in the "userinfo" preferences. Replies come
 * back as handler messages. A row's claim button sends a claim request carrying its position, and
 * a code 1 reply removes the row at that position. Unknown codes hide the list behind the reload
 * panel, whose button asks again.
 */
package dravara.android.TempletShop.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.GetCouponAdapter;
import dravara.android.TempletShop.bean.GetOffers;
import dravara.android.TempletShop.engine.CouponEngine;

/**
 * 领取优惠券: the coupons the user may claim; a claimed one leaves the list.
 */
public class GetCouponActivity extends BaseActivity {

    /**
     * This is the adapter's backing list. The handler edits it in place and then notifies, so the
     * adapter keeps the same reference.
     */
    private ArrayList<GetOffers> offersList = new ArrayList<GetOffers>();
    private GetCouponAdapter adapter;
    private ListView getcoupon_lv;
    private View reload_ll;
    private View getcoupon_empty;

    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    offersList.clear();
                    offersList.addAll((List<GetOffers>) msg.obj);
                    break;
                case 1:
                    // arg1 is an int, so this removes by index: arg1 = 2 drops the third offer.
                    // The index is the position sent with the claim.
                    offersList.remove(msg.arg1);
                    break;
                // Unknown codes return before notifying, so the rows and the empty view keep their
                // last state.
                default:
                    reload_ll.setVisibility(View.VISIBLE);
                    getcoupon_lv.setVisibility(View.GONE);
                    return;
            }
            adapter.notifyDataSetChanged();
            getcoupon_empty.setVisibility(offersList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_getcoupon"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("领取优惠券");
        getcoupon_lv = (ListView) findViewById(AppResource.getIntValue("id", "getcoupon_lv"));
        reload_ll = findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        getcoupon_empty = findViewById(AppResource.getIntValue("id", "getcoupon_empty"));
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "reload_gone")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The activity is passed as the click listener, so the row buttons land in onClick below.
        adapter = new GetCouponAdapter(this, offersList, this);
        getcoupon_lv.setAdapter(adapter);
        requestForCouponList();
    }

    private void requestForCouponList() {
        CouponEngine.getInstance().requestForGetCouponList(this,
                getSharedPreferences("userinfo", MODE_PRIVATE).getString("userID", ""), handler);
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        } else if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
            reload_ll.setVisibility(View.GONE);
            getcoupon_lv.setVisibility(View.VISIBLE);
            requestForCouponList();
        } else if (v.getId() == AppResource.getIntValue("id", "getcoupon_btn")) {
            // The row's tag is expected to hold its position as an Integer. The position is sent
            // along so the reply can remove that row.
            int position = (Integer) v.getTag();
            CouponEngine.getInstance().requestForGetCoupon(this, offersList.get(position).getPromotionActiveID(), handler, position);
        }
    }
}
