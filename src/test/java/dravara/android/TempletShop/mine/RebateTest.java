/*
 * Covers the rebate section against the shop server that setUp starts and signs in to. The menu
 * opens the invitation, rebate and team screens. The invitation code is shared through
 * OnekeyShare, rebates load page by page with their total, and the team screen shows per-level
 * counts and member lists. Each screen is built directly with Robolectric. Tests wait for the
 * loading dialog to close before reading anything fetched from the server.
 */
package dravara.android.TempletShop.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;
import dravara.android.TempletShop.Pull;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.activity.FenXiaoFanLiActivity;
import dravara.android.TempletShop.activity.MyInvitationActivity;
import dravara.android.TempletShop.activity.MyPayBackActivity;
import dravara.android.TempletShop.activity.MyTeamActivity;
import dravara.android.TempletShop.activity.TeamDetailActivity;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    private ShopServer shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.start();
        Shop.logIn();
    }

    @Test
    public void theMenuOpensInvitationRebatesAndTeam() {
        FenXiaoFanLiActivity a = Robolectric.buildActivity(FenXiaoFanLiActivity.class).setup().get();
        String[] rows = {"fenxiaofanli_invitation", "fenxiaofanli_payback", "fenxiaofanli_team"};
        Class<?>[] screens = {MyInvitationActivity.class, MyPayBackActivity.class, MyTeamActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Shop.view(a, rows[i]).performClick();
            // getNextStartedActivity consumes each intent, so every click is matched to its own
            // screen by full class name.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void invitationSharesTheCodeWithTheLinkFromTheShop() throws Exception {
        // last is static and can survive from an earlier test, so it is cleared to prove the tap
        // below sets it.
        OnekeyShare.last = null;
        MyInvitationActivity a = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        // The code shows right after setup. The share waits for loading to finish because its link
        // comes from the shop.
        assertTrue(Shop.texts(a.getWindow().getDecorView()).contains("我的邀请码|INV1001|"));
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        Shop.view(a, "btn_share").performClick();
        assertEquals("加入我们一起得返利", OnekeyShare.last.title);
        assertEquals("我的邀请码:INV1001", OnekeyShare.last.text);
        // Only the end of the link is checked, so its host may vary.
        assertTrue(OnekeyShare.last.url.endsWith("/page/agreement.html?invitationCode=INV1001"));
    }

    @Test
    public void rebatesLoadSixteenAtATimeWithTheirSum() throws Exception {
        for (int i = 0; i < 15; i++) {
            shop.list("rebates").add(new JSONObject().fluentPut("userID", "1001").fluentPut("shopOrderID", "X" + i).fluentPut("rebateFinishFlag", "9")
                    .fluentPut("orderTime", "2024-06-01").fluentPut("productMoney", "1.00").fluentPut("rebateAmount", "0.05").fluentPut("rebateFlag", "1"));
        }
        MyPayBackActivity a = Robolectric.buildActivity(MyPayBackActivity.class).setup().get();
        PullToRefreshListView list = Shop.view(a, "pull_refresh_list_mypayback");
        ListView rows = list.getRefreshableView();
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        // The first load shows 16 of the 17 rebates, and the next pull adds the last one.
        assertEquals(16, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(Shop.texts(a.getWindow().getDecorView()).contains("返款总额：|￥ 9.95|订单号:20240501001|已返利|2024-05-01 11:00:00|￥199.00|订单号:20240506002|订单等待完成|"));
        Pull.pull(list, true);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(17, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // After the server's rebates are cleared, a reload must reset the total to 0.00 and show
        // the empty-list text rather than keep old rows.
        shop.list("rebates").clear();
        Pull.pull(list, false);
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertTrue(Shop.texts(a.getWindow().getDecorView()).contains("返款总额：|￥ 0.00|暂无记录|"));
    }

    @Test
    public void teamCountsEachLevelAndListsItsMembers() throws Exception {
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals("返回|我的团队|一级成员|(2)|二级成员|(1)|三级成员|(0)|", Shop.texts(a.getWindow().getDecorView()));
        Shop.view(a, "content_team1").performClick();
        // Building TeamDetailActivity from the intent the row started keeps whatever extras the
        // row put on it.
        Activity one = Robolectric.buildActivity(TeamDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Shop.waitFor(() -> Shop.texts(one.getWindow().getDecorView()).contains("小李"));
        assertEquals("返回|团队成员|小王|2024-04-02 08:00:00|小李|2024-04-10 18:30:00|", Shop.texts(one.getWindow().getDecorView()));
        // A hand-made intent with level "3" covers the empty list, matching the (0) count.
        Activity three = Robolectric.buildActivity(TeamDetailActivity.class, new Intent().putExtra("level", "3")).setup().get();
        Shop.waitFor(() -> Shop.texts(three.getWindow().getDecorView()).contains("暂无成员"));
    }
}
