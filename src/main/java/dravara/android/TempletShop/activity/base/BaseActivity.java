/*
 * Base screen for the shop's activities. onCreate registers the activity with EventBus, records
 * the display size in static fields, adds the activity to BaseApp.AList and then runs the subclass
 * steps in a fixed order through initView. Subclasses supply the layout, view lookups, listeners,
 * logic and click handling. The base keeps a shared empty-data view, a no-network view with a
 * reload button, and a loading dialog built on first use. showData, showEmpty and showNoNet switch
 * a list between those states, and onDestroy unregisters from EventBus and calls BaseApp's
 * removeActivity.
 */
package dravara.android.TempletShop.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.bean.EventMessage;
import dravara.android.TempletShop.utils.PromptManager;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Null until showLoadingDialog first needs it; after that the same dialog is reused.
     */
    protected Dialog loadingDialog;

    /**
     * 屏幕的宽度px
     */
    public static int screenWidth = 0;
    /**
     * 屏幕的高度px
     */
    public static int screenHeight = 0;

    /**
     * Runs first in initView and must set the content view, because findEmptyView looks up
     * nonet_view in the activity's own layout.
     */
    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    protected abstract void showTargetPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the overridden onEventMainThread receive EventMessage posts until
        // onDestroy unregisters the activity.
        EventBus.getDefault().register(this);// 订阅EventBus

        // Both size fields are static and shared by every activity; each new activity overwrites
        // them with the display size in pixels.
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
        BaseApp.AList.add(this);// 将当前界面加入集合中，一边到退出时，销毁该界面

        // Runs after registration and after the size fields are set, so subclass steps can already
        // read screenWidth and screenHeight.
        initView();
    }

    // 初始化View
    public void initView() {
        // findEmptyView and findViewById both depend on the layout set here, and listeners are
        // attached before processLogic runs.
        loadViewLayout();
        findEmptyView();
        findViewById();
        setListener();
        processLogic();
    }

    public View nodata_view;// 没数据
    public TextView tv;
    public View nonet_view;// 没网
    public Button reload;// 刷新

    protected void findEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the empty view stays detached until setEmptyView adds it to
        // a container.
        nodata_view = inflater.inflate(AppResource.getIntValue("layout", "activity_list_emptyview"), null);
        if (nodata_view != null) {
            tv = (TextView) nodata_view
                    .findViewById(AppResource.getIntValue("id", "emptytv"));
        }

        // Unlike the empty view, nonet_view must already be in the layout set by loadViewLayout;
        // if it is absent, nonet_view and reload stay null.
        nonet_view = this.findViewById(AppResource.getIntValue("id", "nonet_view"));
        if (nonet_view != null) {
            reload = (Button) nonet_view.findViewById(AppResource.getIntValue("id", "reload"));
        }

    }

    /**
     * 设置 暂无数据 图
     */
    public void setEmptyView(ViewGroup view, AdapterView collectionView) {

        // 居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes with CENTER_IN_PARENT lets the empty view fill and centre
        // itself in the container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        nodata_view.setLayoutParams(layoutParams);
        // nodata_view is one shared instance, so it can be added to only one container; adding it
        // to a second parent throws IllegalStateException.
        view.addView(nodata_view);
        // From here on, the AdapterView shows nodata_view on its own whenever its adapter is
        // empty.
        collectionView.setEmptyView(nodata_view);
    }

    /**
     * 有网络并且有数据情况
     *
     * @param collectionView
     */
    public void showData(AdapterView collectionView) {
        // Each of the three show methods sets both helper views and the list, so any call fully
        // replaces the previous state.
        nodata_view.setVisibility(View.INVISIBLE);
        nonet_view.setVisibility(View.INVISIBLE);
        collectionView.setVisibility(View.VISIBLE);
    }

    /**
     * 有网络但无有数据
     *
     * @param collectionView
     */
    public void showEmpty(AdapterView collectionView, String message) {

        // tv sits inside the inflated empty view, so the message appears in the same view that
        // setEmptyView attached.
        tv.setText(message);
        nodata_view.setVisibility(View.VISIBLE);
        nonet_view.setVisibility(View.INVISIBLE);
        collectionView.setVisibility(View.VISIBLE);
    }

    /**
     * 无网络
     *
     * @param collectionView
     */
    public void showNoNet(AdapterView collectionView) {
        nonet_view.setVisibility(View.VISIBLE);
        nodata_view.setVisibility(View.INVISIBLE);
        // The list is hidden here, whereas showEmpty leaves it visible.
        collectionView.setVisibility(View.INVISIBLE);
    }

    @Override
    public abstract void onClick(View v);

    /**
     * Empty main-thread handler for EventMessage posts; subclasses override it to react to events.
     */
    public void onEventMainThread(EventMessage event) {

    }

    protected TextView tipTextView;

    /**
     * 自定义Toast显示
     *
     * @param str
     */
    public void showToast(String str) {
        PromptManager.showCustomToast(this, str);
    }

    // 加载loadingDialog
    public void initBaseProgressDialog() {
        // Passes an empty message; showLoadingDialog writes the real text afterwards.
        loadingDialog = PromptManager.showLoadDataDialog(this, "");
    }

    /**
     * 等待loadingDialog弹出窗口的显示
     *
     * @param msg
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            initBaseProgressDialog();
        }
        ((TextView) loadingDialog.findViewById(AppResource.getIntValue("id", "loading_tip"))).setText(msg);
        // A second call while the dialog is up only updates the text and does not call show again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 等待loadingDialog弹出窗口的取消
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super, so it replaces the default animation of the
        // finish that back triggers.
        super.onBackPressed();
        // 定义左入右出
        this.overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
    }

    /**
     * 滚动对话框
     */
    public Dialog loadingdialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);// 弹出Activity的时候，取消订阅EventBus
        BaseApp.getInstance().removeActivity(this);// 弹出时，销毁当前Activity
    }
}
