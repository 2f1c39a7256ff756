/*
 * Fills the profile screen from the userinfo preferences: nickname, sex, a level label and the
 * avatar. Nothing is requested from the network, and the only listener is the back button.
 */
package dravara.android.TempletShop.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 个人信息: the signed-in user's saved avatar, nickname, sex and level.
 */
public class UserDetailActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_userdetail"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("个人信息");
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Missing keys read as empty strings. The level shows levelName only when levelFlag is "1"
        // and the name is not empty, otherwise 普通会员. For example, flag "0" with any name still
        // shows 普通会员.
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        ((TextView) findViewById(AppResource.getIntValue("id", "userdetail_nick"))).setText(sp.getString("nickname", ""));
        ((TextView) findViewById(AppResource.getIntValue("id", "userdetail_sex"))).setText(sp.getString("sex", ""));
        ((TextView) findViewById(AppResource.getIntValue("id", "userdetail_level"))).setText(
                "1".equals(sp.getString("levelFlag", "")) && !"".equals(sp.getString("levelName", "")) ? sp.getString("levelName", "") : "普通会员");
        // With no saved headerImage, no load is started and the icon keeps its layout image.
        if (!"".equals(sp.getString("headerImage", ""))) {
            ImageLoader.getInstance().displayImage(sp.getString("headerImage", ""),
                    (ImageView) findViewById(AppResource.getIntValue("id", "userdetail_icon")));
        }
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        }
    }
}
