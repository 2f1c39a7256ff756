/*
 * Supplies only the title 我的收藏; PlainActivity provides everything else.
 */
package dravara.android.TempletShop.activity;

import dravara.android.TempletShop.activity.base.PlainActivity;

/**
 * 我的收藏.
 */
public class CollectActivity extends PlainActivity {

    @Override
    protected String title() {
        return "我的收藏";
    }
}
