/*
 * Robolectric tests of the main screen against ShopServer. They check that startup stores site
 * config, payment ids, tags and activity info in the appinfo and actinfo preferences, and that the
 * tabs switch the pager and colour their labels. Further checks: the badge shows the stored cart
 * count, and two back presses leave and clear the sign-in state. A wrong sign is refused, and a
 * higher served versionCode leads through a popup to UpdateService and an install intent. Tapping
 * the category tab after a failed category load asks again.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.service.UpdateService;
import dravara.android.TempletShop.utils.MD5;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startKeepsTheServedSiteConfigPayIdsTagsAndActivityInfo() throws Exception {
        JSONObject served = Shop.start().data.getJSONObject("siteConfig");
        Robolectric.buildActivity(MainActivity.class).setup();
        final SharedPreferences appinfo = app.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        final SharedPreferences actinfo = app.getSharedPreferences("actinfo", Context.MODE_PRIVATE);
        // The answers arrive on other threads, so the wait covers one key from each kind: site
        // config, pay ids, tag 5, and the activity fee.
        Shop.waitFor(() -> appinfo.contains("showAddressFlag") && appinfo.contains("weixinPayID") && appinfo.contains("5") && actinfo.contains("fee"));
        for (String key : served.keySet()) {
            assertEquals(key, served.getString(key), appinfo.getString(key, null));
        }
        assertEquals("101 115 160 199", appinfo.getString("zhifubaoPayID", "") + " " + appinfo.getString("weixinPayID", "") + " "
                + appinfo.getString("zhangshanghuitongPayID", "") + " " + appinfo.getString("huodaofukuanPayID", ""));
        assertEquals("3", appinfo.getString("3", ""));
        assertEquals("10 99 0", actinfo.getString("fee", "") + " " + actinfo.getString("minPrice", "") + " " + actinfo.getString("userMoney", ""));
    }

    @Test
    public void theTabsFollowThePageTheCartBadgeShowsAndBackTwiceLeaves() throws Exception {
        Shop.start();
        Shop.logIn();
        // The count is stored before the activity starts, so the badge reads it during setup.
        app.getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit().putInt("cart_number", 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, MainActivity.badgeView.getVisibility());
        assertEquals("2", MainActivity.badgeView.getText().toString());

        Shop.view(main, "tab3").performClick();
        assertEquals(2, MainActivity.mPager.getCurrentItem());
        int focus = app.getResources().getColor(AppResource.getIntValue("color", "color_bottombar_text_focus"));
        assertEquals(focus, MainActivity.tv3.getCurrentTextColor());
        assertTrue(focus != MainActivity.tv1.getCurrentTextColor());

        // The same event is sent twice with no time passing. The first press leaves the activity
        // running; the second finishes it and sets loginstate to false, and the default of true
        // makes a missing key fail.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("loginstate", true));
    }

    /**
     * Posts a site-config request as a form body straight to Constants.CommonURL and returns the
     * answer's status. When sign is null it computes a valid one: the upper-case MD5 hex of
     * appKey, the app key, method, the method name, timestamp, the timestamp and the private key,
     * joined in that order.
     */
    private static String post(String sign) throws Exception {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.CommonURL).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("method=" + ConstantsAPI.requestForSiteConfig + "&timestamp=" + URLEncoder.encode(timestamp, "UTF-8")
                    + "&sign=" + (sign != null ? sign : MD5.getMessageDigest(("appKey" + Constants.appKey + "method"
                    + ConstantsAPI.requestForSiteConfig + "timestamp" + timestamp + Constants.privateKey).getBytes()).toUpperCase())).getBytes());
        }
        // The \A delimiter makes Scanner return the whole body as one token.
        return JSONObject.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("status");
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        Shop.start();
        assertEquals("200", post(null));
        // A well-formed 32-hex-digit sign that does not match must get 401.
        assertEquals("401", post("0123456789ABCDEF0123456789ABCDEF"));
    }

    @Test
    public void aNewerVersionAsksAndSureDownloadsItForInstall() throws Exception {
        // Raises the served versionCode to 2 before the activity asks, which this test expects to
        // bring up the update prompt.
        Shop.start().data.getJSONObject("version").put("versionCode", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        Shop.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(Shop.texts(content), Shop.texts(content).startsWith("检测到新版本|1.修复已知问题"));

        Shop.view(content, "exit_sure").performClick();
        assertTrue(!popup.isShowing());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // The recorded start intent is run by hand; the shown onStartCommand ignores flags and
        // startId.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Peeking leaves the intent in place for the next line to take.
        Shop.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        File file = new File(app.getExternalFilesDir(null), "TempletShop.apk");
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(file.length() > 0);
    }

    @Test
    public void tappingTheCategoryTabAgainRetriesTheFailedCategoryLoad() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Every category request is counted and refused with status 500, so the category page
        // shows its reload view.
        Shop.start().register(ConstantsAPI.requestForStockCategory, (s, p) -> {
            asked.incrementAndGet();
            throw new ShopServer.Refused("500", "失败");
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View reload = Shop.view(main, "reload_ll_category_fragment");
        Shop.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(1, asked.get());

        // tab2 leads to pager index 1, and tapping it must send the category request a second
        // time.
        Shop.view(main, "tab2").performClick();
        Shop.waitFor(() -> asked.get() == 2);
        assertEquals(1, MainActivity.mPager.getCurrentItem());
    }
}
