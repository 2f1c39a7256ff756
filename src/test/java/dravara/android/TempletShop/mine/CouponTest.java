/*
 * Claims a coupon as a logged-in user with no cards and checks the screen and the server. The two
 * offered coupons are listed, and claiming the first toasts success and removes it from the list.
 * The claim adds a card to the server tied to the user and the coupon's activity. A fresh opening
 * no longer offers the claimed coupon.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.GetCouponActivity;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void aClaimedCouponJoinsTheUsersCardsAndLeavesTheList() throws Exception {
        ShopServer shop = Shop.start();
        Shop.logIn();
        // With `cards` removed the user starts with none, so the claimed card is the only one at
        // index 0.
        shop.data.remove("cards");
        GetCouponActivity a = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        ListView list = Shop.view(a, "getcoupon_lv");
        Shop.waitFor(() -> list.getChildCount() == 2);
        assertEquals("返回|领取优惠券|￥10|满100减10元（满100元可用）|2024-01-01 至 2030-12-31|领取|￥5|新人5元券（满0元可用）|2024-01-01 至 2030-12-31|领取|",
                Shop.texts(a.getWindow().getDecorView()));
        Shop.view(list.getChildAt(0), "getcoupon_btn").performClick();
        Shop.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast comes before the list shrinks, so each is awaited separately.
        Shop.waitFor(() -> list.getAdapter().getCount() == 1);
        JSONObject card = shop.list("cards").getJSONObject(0);
        // The new card records user 1001, money 10, minimum 100 and activity 1, matching the
        // claimed 满100减10 coupon.
        assertEquals("1001|10|100|1", card.getString("userID") + "|" + card.getString("money") + "|" + card.getString("minPrice") + "|" + card.getString("promotionActiveID"));

        GetCouponActivity again = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        Shop.waitFor(() -> ((ListView) Shop.view(again, "getcoupon_lv")).getChildCount() == 1);
        assertFalse(Shop.texts(again.getWindow().getDecorView()).contains("满100减10元"));
    }
}
