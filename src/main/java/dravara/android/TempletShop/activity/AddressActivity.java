/*
 * Supplies only the title 收货地址; PlainActivity provides everything else.
 */
package dravara.android.TempletShop.activity;

import dravara.android.TempletShop.activity.base.PlainActivity;

/**
 * 收货地址.
 */
public class AddressActivity extends PlainActivity {

    @Override
    protected String title() {
        return "收货地址";
    }
}
