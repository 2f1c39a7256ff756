/*
 * Subclasses supply only title(), which fills the shared activity_plain layout's title text.
 * processLogic and showTargetPage do nothing, and onClick reacts only to the back button by
 * calling onBackPressed.
 */
package dravara.android.TempletShop.activity.base;

import android.view.View;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;

/**
 * A plain screen: a title bar with the screen's title and a back button.
 */
public abstract class PlainActivity extends BaseActivity {

    /** The screen's title. */
    protected abstract String title();

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_plain"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText(title());
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name through AppResource on each click, and any other view's
        // click is ignored.
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        }
    }
}
