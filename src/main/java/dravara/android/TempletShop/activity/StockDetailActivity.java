package dravara.android.TempletShop.activity;

import android.view.View;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 商品详情: a title and a back button.
 */
public class StockDetailActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_plain"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("商品详情");
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        }
    }
}
