/*
 * Shows a menu with a back button and three entries, each of which opens its own screen with a
 * left-slide transition. BaseActivity's hooks set the layout, the title and the four click
 * listeners. processLogic and showTargetPage are empty because nothing is loaded here.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 分销返利: the menu of my invitation, my rebates and my team.
 */
public class FenXiaoFanLiActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_fenxiaofanli"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("分销返利");
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "fenxiaofanli_invitation")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "fenxiaofanli_payback")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "fenxiaofanli_team")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
            return;
        }
        // Any clicked view other than back, invitation and payback falls through to
        // MyTeamActivity. Only four views get this listener, so the team entry is the one that
        // reaches it.
        Class<?> next = v.getId() == AppResource.getIntValue("id", "fenxiaofanli_invitation") ? MyInvitationActivity.class
                : v.getId() == AppResource.getIntValue("id", "fenxiaofanli_payback") ? MyPayBackActivity.class : MyTeamActivity.class;
        startActivity(new Intent(this, next));
        // The push_left pair replaces the default animation for the launch just started.
        overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
    }
}
