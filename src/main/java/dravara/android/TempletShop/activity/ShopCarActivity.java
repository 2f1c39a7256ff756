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
        // This runs only on a fresh start. After a restore the fragment manager has already
        // re-added the cart fragment, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopCarFragment()).commit();
        }
    }

    /**
     * The cart fragment keeps its views in statics, so the main screen's cart tab makes its views
     * again to take them back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MainActivity.fragment4 != null && MainActivity.fragment4.isAdded()) {
            // Detach then attach makes fragment4 build its views again. The main screen may
            // already have saved its state, so the commit allows state loss.
            MainActivity.fragment4.getFragmentManager().beginTransaction().detach(MainActivity.fragment4).attach(MainActivity.fragment4)
                    .commitAllowingStateLoss();
        }
    }
}
