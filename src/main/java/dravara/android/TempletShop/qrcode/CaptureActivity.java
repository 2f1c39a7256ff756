/*
 * A screen with nothing but a title and a back button. It overrides BaseActivity's hooks to load
 * the activity_capture layout, set the title text to 扫一扫, and send the back button's clicks to
 * this activity's own onClick, which leaves the screen.
 */
package dravara.android.TempletShop.qrcode;

import android.view.View;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 扫一扫: there is no camera here, so a title, a back button and a note saying so.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_capture"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"))).setText("扫一扫");
    }

    @Override
    protected void setListener() {
        // Passing this only works because the activity is itself a View.OnClickListener, and
        // onClick below handles the event.
        findViewById(AppResource.getIntValue("id", "back")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        // Ids come from name lookups through AppResource, so the comparison has to use the same
        // lookup that setListener used.
        if (v.getId() == AppResource.getIntValue("id", "back")) {
            onBackPressed();
        }
    }
}
