package dravara.android.TempletShop.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dravara.android.TempletShop.BaseApp;

/**
 * Base for screens that host fragments and set up their own views in onCreate; joins the app's
 * list of open screens like BaseActivity.
 */
public class SubActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added to BaseApp.AList directly and removed in onDestroy through
        // removeActivity.
        BaseApp.AList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.getInstance().removeActivity(this);
    }
}
