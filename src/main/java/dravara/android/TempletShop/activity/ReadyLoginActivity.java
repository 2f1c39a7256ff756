/*
 * Sits between a screen that needs a login and the login or register screens, forwarding the
 * fromtag extra unchanged to whichever one the user picks, then closing itself.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 准备登录: opens the log-in or the register screen, handing on the fromtag it was given.
 */
public class ReadyLoginActivity extends BaseActivity {

    private ImageView back;
    private Button login, register;
    /**
     * Empty unless the starting intent carried a fromtag; it is forwarded even when empty.
     */
    private String fromtag = "";

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_readylogin"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back_readylogin"));
        login = (Button) findViewById(AppResource.getIntValue("id", "login_readylogin"));
        register = (Button) findViewById(AppResource.getIntValue("id", "register_readylogin"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // 从哪个页面触发的登录，可能没有extras
        Bundle extras = getIntent().getExtras();
        // A missing key keeps the empty default rather than storing null.
        if (extras != null && extras.getString("fromtag") != null) {
            fromtag = extras.getString("fromtag");
        }
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.getIntValue("id", "back_readylogin")) {
            // Back uses the right-slide animation, the reverse of the left-slide used when moving
            // forward.
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
                    AppResource.getIntValue("anim", "push_right_out"));
        } else {
            // Only the three buttons have listeners, so any click that is neither back nor login
            // opens RegisterActivity.
            Intent intent = new Intent(this, id == AppResource.getIntValue("id", "login_readylogin")
                    ? LoginActivity.class : RegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fromtag", fromtag);
            intent.putExtras(bundle);
            startActivity(intent);
            // Because this screen finishes, backing out of login or register skips this chooser.
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
                    AppResource.getIntValue("anim", "push_left_out"));
        }
    }
}
