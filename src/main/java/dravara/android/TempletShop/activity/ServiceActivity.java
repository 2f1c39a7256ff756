/*
 * A plain screen titled 客服中心, with only the title bar and back button that PlainActivity gives.
 */
package dravara.android.TempletShop.activity;

import dravara.android.TempletShop.activity.base.PlainActivity;

/**
 * 客服中心.
 */
public class ServiceActivity extends PlainActivity {

    @Override
    protected String title() {
        return "客服中心";
    }
}
