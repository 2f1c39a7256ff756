/*
 * A plain screen titled 设置, with only the title bar and back button that PlainActivity gives.
 */
package dravara.android.TempletShop.activity;

import dravara.android.TempletShop.activity.base.PlainActivity;

/**
 * 设置.
 */
public class SettingActivity extends PlainActivity {

    @Override
    protected String title() {
        return "设置";
    }
}
