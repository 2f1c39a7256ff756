/*
 * Robolectric test of the awaiting-review flow. NoEvaluateActivity first loads ten items into its
 * static nesList, and a pull adds two more. A row click opens EvaluateActivity for that item,
 * which checks the review text and then a star rating before it submits. The list activity is
 * paused while the evaluation runs and resumed afterwards, when it loads its first page again from
 * the server.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Pull;
import dravara.android.TempletShop.Shop;
import dravara.android.TempletShop.bean.NoEvaluateStock;
import dravara.shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NoEvaluateActivityTest {

    /**
     * Returns "*" when star n shows the full_star drawable and "-" otherwise, so five calls spell
     * out the rating; for example, four stars give "****-".
     */
    static String star(EvaluateActivity a, int n) {
        ImageView star = Shop.view(a, "star" + n + "_activity_evaluate");
        return shadowOf(star.getDrawable()).getCreatedFromResId() == AppResource.getIntValue("drawable", "full_star") ? "*" : "-";
    }

    @Test
    public void pagesTheAwaitedReviewsAndACommittedReviewLeavesTheList() throws Exception {
        ShopServer shop = Shop.start();
        Shop.logIn();
        ActivityController<NoEvaluateActivity> c = Robolectric.buildActivity(NoEvaluateActivity.class,
                new Intent().putExtra("title", "待评价列表")).setup();
        NoEvaluateActivity a = c.get();
        Shop.waitFor(() -> NoEvaluateActivity.nesList.size() == 10);
        // After the pull, the list grows from 10 to 12 items, so the next page adds two.
        Pull.pull(Shop.view(a, "noevaluate_lv"), true);
        Shop.waitFor(() -> NoEvaluateActivity.nesList.size() == 12);

        ListView list = ((PullToRefreshListView) Shop.view(a, "noevaluate_lv")).getRefreshableView();
        // Clicking adapter position 1 through getView starts an intent with index 0 and item
        // OC201, so adapter position and list index differ by one here.
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("index", -1));
        assertEquals("OC201", ((NoEvaluateStock) intent.getSerializableExtra("stock")).getOrderProductID());
        c.pause();
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        assertEquals("有机大米 5kg 默认规格", ((TextView) Shop.view(e, "stockinfo_activity_evaluate")).getText().toString());
        // The first submit has no text and is refused. The second has text but no stars and is
        // refused for the missing rating, so text is checked before the score.
        Shop.view(e, "commitevaluate_activity_evaluate").performClick();
        assertEquals("写点有用的评价吧亲~", ShadowToast.getTextOfLatestToast());
        ((TextView) Shop.view(e, "evaluate2_activity_evaluate")).setText("米很香");
        Shop.view(e, "commitevaluate_activity_evaluate").performClick();
        assertEquals("请先给商品打分吧亲~", ShadowToast.getTextOfLatestToast());

        // Tapping star 5 and then star 4 leaves four full stars, so the last tap sets the score.
        Shop.view(e, "star5_activity_evaluate").performClick();
        Shop.view(e, "star4_activity_evaluate").performClick();
        assertEquals("****-", star(e, 1) + star(e, 2) + star(e, 3) + star(e, 4) + star(e, 5));
        Shop.view(e, "commitevaluate_activity_evaluate").performClick();
        Shop.waitFor(e::isFinishing);
        // Committing drops the reviewed item from the shared static list straight away, from 12 to
        // 11, before any reload.
        assertEquals(11, NoEvaluateActivity.nesList.size());
        assertNull(shop.find("comments", "orderProductID", "OC201"));

        // Resuming reloads the first page, so the list is back to ten items and now starts with
        // OC202.
        c.resume();
        Shop.waitFor(() -> !a.loadingdialog.isShowing());
        assertEquals(10, NoEvaluateActivity.nesList.size());
        assertEquals("OC202", NoEvaluateActivity.nesList.get(0).getOrderProductID());
    }
}
