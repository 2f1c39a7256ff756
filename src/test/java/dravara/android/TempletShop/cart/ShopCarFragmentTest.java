/*
 * Exercises the cart tab and the cart screen against the server. The first test seeds one money
 * row and one points row, then checks the split lists, the totals and the tip text. It also walks
 * quantity edits to their upper and lower limits and deletes both rows until the empty view shows.
 * Along the way it checks the tab badge and the stored `cart_number`. The second shows that a
 * refused login puts a login button on the cart tab. The third shows that buying is blocked when
 * the points needed exceed the account's 500 and allowed once they fit.
 */
package dravara.android.TempletShop.cart;

import static dravara.android.TempletShop.cart.Cart.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.PayActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.fragment.ShopCarFragment;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {

    @Test
    public void cartTabSplitsTheRowsEditsAndDeletesThemAndGoesBackHome() throws Exception {
        Cart.start();
        // A money row, 苏打饼干 x2 at ￥12.50, goes in the normal list; the second call adds 保温杯 at 500
        // points to the points list.
        Cart.row("1", 0, 2, 1, 3, 10);
        Cart.row("2", 1, 1, 0, 0, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Waits for the main screen's two promotions to load before opening the cart, whose tip
        // text is checked below.
        Shop.waitFor(() -> main.promotionInfoList.size() == 2);
        click(root, "tab4");
        // `tab4` selects pager page 3.
        assertEquals(3, MainActivity.mPager.getCurrentItem());
        assertEquals("全场满￥200减￥20(活动商品不参加)", ShopCarFragment.tiptext.getText().toString());
        // 3 items counts 2 biscuits plus 1 points item; the 25.00 amount is 2 x 12.50, and the
        // points total is shown apart.
        assertEquals("共有3件商品|金额: ￥25.00|积分: 500", ShopCarFragment.buy_number.getText() + "|" + ShopCarFragment.buy_price.getText()
                + "|" + ShopCarFragment.buy_point.getText());
        assertEquals("苏打饼干|原味|￥12.50|x2|", Shop.texts(Cart.row(root, "cart_lv_shopcart_fragment", 0)));
        assertEquals("保温杯|500积分|x1|", Shop.texts(Cart.row(root, "cartjifen_lv_shopcart_fragment", 0)));

        click(root, "edit_shopcart_fragment");
        click(Cart.row(root, "cart_lv_shopcart_fragment", 0), "plus_shopcar");
        // One plus raises the biscuits to 3, so the amount becomes 3 x 12.50 = 37.50.
        assertEquals("金额: ￥37.50", ShopCarFragment.buy_price.getText().toString());
        click(Cart.row(root, "cart_lv_shopcart_fragment", 0), "plus_shopcar");
        // A fourth biscuit is refused with the maximum-3 toast, leaving the quantity at 3.
        assertEquals("该商品最多购买3件", ShadowToast.getTextOfLatestToast());
        // Three minus clicks go 3 to 2 to 1, and the third is refused with the minimum-1 toast.
        for (int i = 0; i < 3; i++) {
            click(Cart.row(root, "cart_lv_shopcart_fragment", 0), "minus_shopcar");
        }
        assertEquals("该商品最少购买1件", ShadowToast.getTextOfLatestToast());
        // 1 biscuit plus 1 points item; the same count is stored as `cart_number` in `appinfo`.
        assertEquals("共有2件商品", ShopCarFragment.buy_number.getText().toString());
        assertEquals(2, main.getSharedPreferences("appinfo", 0).getInt("cart_number", 0));

        click(Cart.row(root, "cart_lv_shopcart_fragment", 0), "delete_shopcar");
        // Deleting the only money row hides the normal list's header, and the badge falls to 1.
        assertEquals(View.GONE, Shop.view(root, "putong_flag").getVisibility());
        assertEquals("1|" + View.VISIBLE, MainActivity.badgeView.getText() + "|" + MainActivity.badgeView.getVisibility());
        click(Cart.row(root, "cartjifen_lv_shopcart_fragment", 0), "delete_shopcar");
        assertEquals(View.VISIBLE, ShopCarFragment.empty_rl.getVisibility());
        assertEquals(View.GONE, MainActivity.badgeView.getVisibility());
        // With both rows gone the empty view shows, the badge hides and the stored count is 0.
        // Reloading the cart info keeps the empty view.
        assertEquals(0, main.getSharedPreferences("appinfo", 0).getInt("cart_number", -1));
        MainActivity.fragment4.initShopCartInfo();
        assertEquals(View.VISIBLE, ShopCarFragment.empty_rl.getVisibility());
        click(root, "gotobuy_shopcart_fragment");
        // The go-shopping button returns the pager to page 0.
        assertEquals(0, MainActivity.mPager.getCurrentItem());
    }

    /** The main screen's auto-login (called here once the tabs are up) is refused: the cart tab offers the login. */
    @Test
    public void whenTheAutoLoginFailsTheLoadButtonOpensReadyLogin() throws Exception {
        // Only `Shop.start()` here, so no user is logged in and no cart rows are seeded.
        Shop.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.waitFor(() -> MainActivity.fragment4.getView() != null);
        // The tabs must exist first, so the login is called after the cart fragment's view is up;
        // the server refuses it.
        main.requestForLogin("13800138000", "654321", "", "");
        Shop.waitFor(() -> ShopCarFragment.load.getVisibility() == View.VISIBLE);
        click(main.getWindow().getDecorView(), "load_btn_shopcart_fragment");
        assertEquals(ReadyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyChecksThePointsOnTheStandIn() throws Exception {
        // One points row with quantity 2 on a cart screen opened from a series page.
        Cart.start();
        Cart.row("1", 1, 2, 0, 0, 10);
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class, new Intent().putExtra("from", "series")).setup().get();
        View root = cart.getWindow().getDecorView();
        click(root, "buy_shopcart_fragment");
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Two of this item need more than the account's 500 points, so buy only toasts.
        assertEquals("当前账户积分为500,积分不足", ShadowToast.getTextOfLatestToast());

        click(root, "edit_shopcart_fragment");
        // Dropping to one lets buy go ahead to the pay screen, marked as coming from `shopcar`.
        click(Cart.row(root, "cartjifen_lv_shopcart_fragment", 0), "minus_shopcar");
        click(root, "buy_shopcart_fragment");
        Intent[] next = new Intent[1];
        Shop.waitFor(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("shopcar", next[0].getStringExtra("from"));
    }
}
