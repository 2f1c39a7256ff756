package dravara.android.TempletShop.activity;

import android.os.Bundle;

import dravara.android.TempletShop.activity.base.SubActivity;
import dravara.android.TempletShop.fragment.ShopCarFragment;

/**
 * 购物车 opened from a product list: shows the cart tab's fragment on a screen of its own.
 */
public class ShopCarActivity extends SubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopCarFragment()).commit();
        }
    }
}
