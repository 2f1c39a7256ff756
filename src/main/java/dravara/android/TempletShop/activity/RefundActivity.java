/*
 * A plain page whose only addition is the title 退款记录.
 */
package dravara.android.TempletShop.activity;

import dravara.android.TempletShop.activity.base.PlainActivity;

/**
 * 退款记录.
 */
public class RefundActivity extends PlainActivity {

    @Override
    protected String title() {
        return "退款记录";
    }
}
