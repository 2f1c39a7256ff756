/*
 * Robolectric tests of the account screens against the local ShopServer. They cover registering
 * with an SMS code, the agreement toggle and page, and an optional invitation code. They also
 * cover registering when the login answer lacks the message count, refusals for a known phone and
 * a wrong code, and resetting a password. Screen start, typing, clicking, login and the userinfo
 * preferences come from SignInTest helpers. AccountApi.code gives the code a screen expects from a
 * kind string ("1" registering, "2" resetting) and the phone number.
 */
package dravara.android.TempletShop.activity;

import static dravara.android.TempletShop.activity.SignInTest.click;
import static dravara.android.TempletShop.activity.SignInTest.logIn;
import static dravara.android.TempletShop.activity.SignInTest.start;
import static dravara.android.TempletShop.activity.SignInTest.type;
import static dravara.android.TempletShop.activity.SignInTest.userinfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.Shop;
import dravara.shopserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        // Clearing the static user id keeps a login from an earlier test from carrying over.
        Constants.userID = "";
    }

    /** Taps the send-code button and waits for the stand-in's answer. */
    static void sendCode(Activity a, String screen, String phone) throws Exception {
        type(a, "phone_" + screen, phone);
        // Resetting first means the wait below ends on the answer to this send, not on an older
        // toast.
        ShadowToast.reset();
        click(a, "sendCode_btn_" + screen);
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registerWithTheSmsCodeAndTheAgreementThenLogsIn() throws Exception {
        // Setting openInvitationCodeFlag to "1" before the screen starts makes the invitation
        // field visible. The refusal test starts without it and sees the field GONE.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit()
                .putString("openInvitationCodeFlag", "1").commit();
        Activity register = start(RegisterActivity.class, "");
        assertEquals(View.VISIBLE, Shop.view(register, "number_invitation").getVisibility());
        sendCode(register, "register", "13912345678");
        assertEquals("注意查收验证码", ShadowToast.getTextOfLatestToast());
        // After a code is sent, the button turns into a countdown that starts at 60.
        assertEquals("重新获取(60)", ((Button) Shop.view(register, "sendCode_btn_register")).getText().toString());

        // unticking the agreement disables the button; agreeing on the agreement page enables it again
        Button button = Shop.view(register, "register_btn");
        click(register, "agree_ll");
        assertFalse(button.isClickable());
        // click returns the started intent, here the agreement page, whose address is in linkUrl.
        Intent page = click(register, "protocol");
        assertEquals(Constants.Hosturl + "page/agreement.html?siteID=1", page.getStringExtra("linkUrl"));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(Constants.Hosturl + "page/agreement.html?siteID=1", shadowOf((WebView) Shop.view(web, "webview")).getLastLoadedUrl());
        assertEquals("返回|用户注册服务协议|同意|", Shop.texts(web.getWindow().getDecorView()));
        click(web, "agree_btn");
        // Agreeing on the page both finishes it and makes the register button clickable again.
        assertTrue(button.isClickable() && web.isFinishing());

        type(register, "sendCode_register", AccountApi.code("1", "13912345678"));
        type(register, "password_register", "abcdef");
        type(register, "repassword_register", "abcdef");
        type(register, "number_invitation", "INV1001");
        click(register, "register_btn");
        Shop.waitFor(register::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful registration also logs in. It stores the phone as username, the password
        // value, the login flag, user id 1002 and invitation code INV1002.
        assertEquals("13912345678", userinfo().getString("username", null));
        assertEquals("E8F0CA1DD39B4AD51671FF0D0F042DC5", userinfo().getString("password", null));
        assertTrue(userinfo().getBoolean("loginstate", false));
        assertEquals("1002", Constants.userID);
        assertEquals("INV1002", userinfo().getString("invitationCode", null));
    }

    @Test
    public void registerLogsInThoughTheAnswerLacksTheMessageCount() throws Exception {
        // The login answer now leaves out the message count. Registration still logs in and stores
        // 0 for it.
        SignInTest.answerLogInWithoutTheMessageCount();
        Activity register = start(RegisterActivity.class, "");
        sendCode(register, "register", "13912345678");
        type(register, "sendCode_register", AccountApi.code("1", "13912345678"));
        type(register, "password_register", "abcdef");
        type(register, "repassword_register", "abcdef");
        click(register, "register_btn");
        Shop.waitFor(register::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, userinfo().getInt("newMessageCount", -1));
    }

    @Test
    public void registerRefusesAKnownPhoneAndAWrongCodeAndHidesTheInvitation() throws Exception {
        Activity register = start(RegisterActivity.class, "");
        assertEquals(View.GONE, Shop.view(register, "number_invitation").getVisibility());
        // 13800138000 is already registered, so the send is refused with a toast.
        sendCode(register, "register", "13800138000");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        sendCode(register, "register", "13912345678");
        ShadowToast.reset();
        // Picks a code that surely differs from the right one: 000000, unless that is the right
        // code, in which case 111111.
        type(register, "sendCode_register", "000000".equals(AccountApi.code("1", "13912345678")) ? "111111" : "000000");
        type(register, "password_register", "abcdef");
        type(register, "repassword_register", "abcdef");
        click(register, "register_btn");
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请检查填写是否正确", ShadowToast.getTextOfLatestToast());
        // A refused registration leaves the login flag unset.
        assertFalse(userinfo().getBoolean("loginstate", false));
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenTheNewPasswordLogsIn() throws Exception {
        Activity forget = start(ForgetPsdActivity.class, "");
        sendCode(forget, "forgetpsd", "13800138000");
        type(forget, "password_forgetpsd", "654321");
        type(forget, "repassword_forgetpsd", "654321");
        // The same trick as in the refusal test gives a wrong code for kind "2" to check the
        // refusal first.
        type(forget, "sendCode_forgetpsd", "000000".equals(AccountApi.code("2", "13800138000")) ? "111111" : "000000");
        ShadowToast.reset();
        click(forget, "config_btn_forgetpsd");
        Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first attempt fails, so the stored password is unchanged until the correct code is
        // typed below.
        assertEquals("请检查输入是否正确", ShadowToast.getTextOfLatestToast());

        type(forget, "sendCode_forgetpsd", AccountApi.code("2", "13800138000"));
        click(forget, "config_btn_forgetpsd");
        Shop.waitFor(forget::isFinishing);
        // A successful reset finishes the screen, starts LoginActivity and changes the stored
        // password value.
        Intent login = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("C39338CCFD28D5E87D0ECAD3EB584A0B", userinfo().getString("password", null));
        // Logging in with 123456 is refused, while 654321, the newly set password, logs in and
        // finishes the screen.
        logIn("", "13800138000", "123456");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("", "13800138000", "654321").isFinishing());
    }
}
