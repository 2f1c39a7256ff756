/*
 * Checks the message centre against the seeded server, starting each test with three messages and
 * a stored new-message count of 2. `setUp` puts fresh ImageViews in the four tabs' static
 * message-dot fields so the screens have dots to update without the main screen. `dots` counts
 * visible unread dots in the list's row views. Opening a message, marking all read, and deleting
 * an unread message each lower the stored count. The list's dots and the server's records are
 * checked after each.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.MessageDetailActivity;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private ShopServer shop;
    /**
     * The `userinfo` preferences holding `newMessageCount`, read after each action.
     */
    private SharedPreferences userinfo;
    private MessageActivity a;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
        userinfo = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userinfo.edit().putInt("newMessageCount", 2).commit();
        // the main screen's tabs, whose message dots the screens update
        Context c = RuntimeEnvironment.getApplication();
        HomeFragment.message_img = new ImageView(c);
        CategoryFragment.message_img = new ImageView(c);
        RecommendFragment.message_img = new ImageView(c);
        MineFragment.message_img = new ImageView(c);
        a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        list = Shop.view(a, "message_lv");
        // All three rows must be laid out before any test reads their dots.
        Shop.waitFor(() -> list.getChildCount() == 3);
    }

    /**
     * Counts only rows that are laid out as child views, not every adapter item.
     */
    private int dots() {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += Shop.view(list.getChildAt(i), "message_item_dot").getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aMessageOpensReadAndTheRestAreMarkedRead() throws Exception {
        assertEquals("返回|消息中心|全部标为已读|欢迎光临|2024-05-01 10:00:00|订单已发货|2024-05-06 14:00:00|积分到账|2024-05-03 15:20:00|",
                Shop.texts(a.getWindow().getDecorView()));
        // Of the three messages two start unread, matching the stored count of 2.
        assertEquals(2, dots());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        Bundle extras = intent.getExtras();
        // Opening the first row passes message 1, centre 1 and list position 0.
        assertEquals("1|1|0", extras.getString("messageID") + "|" + extras.getString("messageCenterID") + "|" + extras.getInt("position"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        Shop.waitFor(() -> Shop.texts(detail.getWindow().getDecorView()).contains("欢迎来到本商城，祝您购物愉快。"));
        // Reading one message lowers the count from 2 to 1, and the Mine tab's dot stays visible
        // because one unread message remains.
        assertEquals(1, userinfo.getInt("newMessageCount", -1));
        assertEquals(View.VISIBLE, MineFragment.message_img.getVisibility());
        Shop.waitFor(() -> dots() == 1);

        // Mark-all-read brings the count to 0, clears every dot, and sets message 2's server
        // status to "2".
        Shop.view(a, "message_readall").performClick();
        Shop.waitFor(() -> userinfo.getInt("newMessageCount", -1) == 0);
        Shop.waitFor(() -> dots() == 0);
        assertEquals("2", shop.find("messages", "messageID", "2").getString("status"));
    }

    @Test
    public void aReadAnswerWithoutTheCountStillMarksTheMessagesRead() throws Exception {
        // The read endpoint answers an empty object, and the dots must still all clear.
        shop.register("requestForMessageRead", (s, p) -> new JSONObject());
        Shop.view(a, "message_readall").performClick();
        Shop.waitFor(() -> dots() == 0);
    }

    @Test
    public void aDeletedMessageLeavesAndTheCountFalls() throws Exception {
        // Long-pressing the second row, 订单已发货, opens a confirm dialog; its positive button deletes
        // the message.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The count drops from 2 to 1, so the deleted message was unread; its row goes and the
        // server no longer has message 2.
        Shop.waitFor(() -> userinfo.getInt("newMessageCount", -1) == 1);
        Shop.waitFor(() -> list.getChildCount() == 2);
        assertEquals("返回|消息中心|全部标为已读|欢迎光临|2024-05-01 10:00:00|积分到账|2024-05-03 15:20:00|", Shop.texts(a.getWindow().getDecorView()));
        assertEquals(null, shop.find("messages", "messageID", "2"));
    }
}
