package dravara.android.TempletShop.cart;

import static dravara.android.TempletShop.cart.Cart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.bean.PromotionInfoEntity;
import dravara.android.TempletShop.fragment.ShopCarFragment;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {

    private FragmentActivity host;

    private ShopCarFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopCarFragment fragment = new ShopCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private View row(String list, int i) {
        return Cart.row(host.getWindow().getDecorView(), list, i);
    }

    @Test
    public void rowsSplitIntoCashAndPointsGoodsAndAreEditedAndDeleted() throws Exception {
        Cart.start();
        Cart.row("1", 0, 2, 1, 3, 10);
        Cart.row("2", 1, 1, 0, 0, 5);
        ShopCarFragment fragment = show();
        View root = fragment.getView();
        assertEquals("共有3件商品", ShopCarFragment.buy_number.getText().toString());
        assertEquals("金额: ￥90.00", ShopCarFragment.buy_price.getText().toString());
        assertEquals("积分: 100", ShopCarFragment.buy_point.getText().toString());
        assertTrue(Shop.texts(row("cart_lv_shopcart_fragment", 0)).startsWith("保温杯|￥45.00|x2|"));
        assertTrue(Shop.texts(row("cartjifen_lv_shopcart_fragment", 0)).startsWith("帆布袋|100积分|x1|"));

        click(root, "edit_shopcart_fragment");
        click(row("cart_lv_shopcart_fragment", 0), "plus_shopcar");
        assertEquals("金额: ￥135.00", ShopCarFragment.buy_price.getText().toString());
        click(row("cart_lv_shopcart_fragment", 0), "plus_shopcar");
        assertEquals("该商品最多购买3件", ShadowToast.getTextOfLatestToast());
        click(row("cart_lv_shopcart_fragment", 0), "minus_shopcar");
        click(row("cart_lv_shopcart_fragment", 0), "minus_shopcar");
        click(row("cart_lv_shopcart_fragment", 0), "minus_shopcar");
        assertEquals("该商品最少购买1件", ShadowToast.getTextOfLatestToast());
        assertEquals("共有2件商品", ShopCarFragment.buy_number.getText().toString());
        assertEquals(2, host.getSharedPreferences("appinfo", 0).getInt("cart_number", 0));

        click(row("cart_lv_shopcart_fragment", 0), "delete_shopcar");
        assertEquals(View.GONE, Shop.view(root, "putong_flag").getVisibility());
        click(row("cartjifen_lv_shopcart_fragment", 0), "delete_shopcar");
        assertEquals(View.VISIBLE, ShopCarFragment.empty_rl.getVisibility());
        assertEquals(0, host.getSharedPreferences("appinfo", 0).getInt("cart_number", -1));
        fragment.initShopCartInfo();
        assertEquals(View.VISIBLE, ShopCarFragment.empty_rl.getVisibility());
    }

    @Test
    public void tabShowsThePromotionsAndTheLoadButtonOpensReadyLogin() throws Exception {
        Cart.start();
        MainActivity.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        PromotionInfoEntity promotion = new PromotionInfoEntity();
        promotion.setPromotionActiveTypeID("1");
        promotion.setValue("200");
        promotion.setValue2("20");
        MainActivity.mainActivity.promotionInfoList.add(promotion);
        ShopCarFragment fragment = show();
        fragment.onTV4Clicked();
        assertEquals("全场满￥200减￥20(活动商品不参加)", ShopCarFragment.tiptext.getText().toString());
        click(fragment.getView(), "load_btn_shopcart_fragment");
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyChecksThePointsOnTheStandIn() throws Exception {
        Cart.start();
        Cart.row("1", 1, 6, 0, 0, 10);
        ShopCarFragment fragment = show();
        click(fragment.getView(), "buy_shopcart_fragment");
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前账户积分为500,积分不足", ShadowToast.getTextOfLatestToast());

        click(fragment.getView(), "edit_shopcart_fragment");
        click(row("cartjifen_lv_shopcart_fragment", 0), "minus_shopcar");
        click(fragment.getView(), "buy_shopcart_fragment");
        Intent[] next = new Intent[1];
        Shop.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("shopcar", next[0].getStringExtra("from"));
    }
}
