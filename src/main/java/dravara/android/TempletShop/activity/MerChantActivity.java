package dravara.android.TempletShop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

//商户主页
public class MerChantActivity extends BaseActivity {

    private ImageView back;//回退
    private PullToRefreshListView merchant_lv;//下拉刷新的listview
    private RelativeLayout activity_merchant_empty;
    private LinearLayout reload_ll_gone;
    private Button reload_gone;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_merchant"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView)findViewById(AppResource.getIntValue("id","activity_merchant_back"));
        merchant_lv = (PullToRefreshListView)findViewById(AppResource.getIntValue
                ("id","merchant_lv"));
        activity_merchant_empty = (RelativeLayout)findViewById(AppResource.getIntValue("id",
                "activity_merchant_empty"));
        reload_ll_gone = (LinearLayout)findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        reload_gone = (Button)findViewById(AppResource.getIntValue("id","reload_gone"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResource.getIntValue("id","activity_merchant_back")){
            finish();
            MerChantActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                    AppResource.getIntValue("anim","push_right_out"));
        }else if (id == AppResource.getIntValue("id","reload_gone")){
        }
    }
}
