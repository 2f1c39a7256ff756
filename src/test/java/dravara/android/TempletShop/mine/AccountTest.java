/*
 * Checks the account screens of a logged-in user against the seeded server. `setUp` starts the
 * server and logs in before every test. Each test opens one screen, waits for its loading dialog
 * where it fetches data, and compares the joined visible texts with the expected content. Further
 * checks cover the level icon drawable, the reload layout shown when an answer lacks its list, and
 * the QR bitmap matching the invitation code. The plain screens are checked for their titles and
 * their back button finishing them.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.AddressActivity;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.RefundActivity;
import dravara.android.TempletShop.activity.ServiceActivity;
import dravara.android.TempletShop.activity.SettingActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;
import dravara.android.TempletShop.activity.UserLevelActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.Utils;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ShopServer shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
    }

    @Test
    public void userDetailShowsTheSavedNicknameSexAndLevel() {
        // The stored sex is displayed as is, while nickname and level come from the logged-in
        // user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("sex", "女").commit();
        UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        assertEquals("返回|个人信息|头像|昵称|小商|性别|女|会员等级|白银会员|", Shop.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void balanceShowsTheMoneyAndItsHistory() throws Exception {
        UserBalanceActivity a = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        // The texts are read only after the loading dialog closes, when the balance and history
        // have arrived.
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals("返回|账户余额|￥88.50|账户明细|账户充值|2024-05-01 10:00:00|+100.00|订单支付|2024-05-03 15:20:00|-11.50|",
                Shop.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void levelsShowTheirIconNameAndDiscount() throws Exception {
        UserLevelActivity a = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals("返回|会员特权|铜牌会员|9.5|折|白银会员|9.0|折|黄金会员|8.5|折|铂金会员|8.0|折|钻石会员|7.5|折|",
                Shop.texts(a.getWindow().getDecorView()));
        // Row 4 is the fifth level, 钻石会员.
        ImageView diamond = Shop.view(((android.widget.ListView) Shop.view(a, "userlevel_lv")).getChildAt(4), "item_level_img");
        // Drawables are compared by constant state, which matches when both come from the same
        // `level_diamond` resource.
        assertEquals(a.getResources().getDrawable(a.getResources().getIdentifier("level_diamond", "drawable", a.getPackageName())).getConstantState(),
                diamond.getDrawable().getConstantState());
    }

    @Test
    public void anAnswerWithoutItsListOffersAReload() throws Exception {
        // Both endpoints answer an empty object, so each screen gets no list and must show its
        // reload layout.
        shop.register("requestForRechargeList", (s, p) -> new JSONObject());
        shop.register("requestForUserLevels", (s, p) -> new JSONObject());
        for (Class<? extends BaseActivity> screen : java.util.Arrays.asList(UserBalanceActivity.class, UserLevelActivity.class)) {
            BaseActivity a = Robolectric.buildActivity(screen).setup().get();
            Shop.waitFor(() -> !a.loadingdialog.isShowing());
            assertEquals(View.VISIBLE, Shop.view(a, "reload_ll_gone").getVisibility());
        }
    }

    @Test
    public void qrcodeDrawsTheInvitationCode() throws Exception {
        ShopQrcodeActivity a = Robolectric.buildActivity(ShopQrcodeActivity.class).setup().get();
        assertTrue(Shop.texts(a.getWindow().getDecorView()).contains("我的邀请码:INV1001|"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) Shop.view(a, "shopqrcode_img")).getDrawable()).getBitmap();
        // The shown bitmap equals a QR code generated from INV1001 and differs from one for
        // INV1002, so the image depends on the code.
        assertTrue(shown.sameAs(Utils.createCode("INV1001", BarcodeFormat.QR_CODE)));
        assertTrue(!shown.sameAs(Utils.createCode("INV1002", BarcodeFormat.QR_CODE)));
    }

    @Test
    public void plainScreensShowTheirTitleAndGoBack() {
        // Collects every screen's texts so a single comparison covers all five titles in order.
        String shown = "";
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CollectActivity.class, AddressActivity.class, SettingActivity.class,
                ServiceActivity.class, RefundActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            shown += Shop.texts(a.getWindow().getDecorView());
            Shop.view(a, "back_plain").performClick();
            assertTrue(a.isFinishing());
        }
        assertEquals("返回|我的收藏|返回|收货地址|返回|设置|返回|客服中心|返回|退款记录|", shown);
    }
}
