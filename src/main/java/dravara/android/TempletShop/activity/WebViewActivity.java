/*
 * Shows a web page named by the launching intent's extras "linkUrl", "titlename" and "protocol"
 * under a title bar. Links open inside the WebView for http and https, "tel:" links go to an
 * external ACTION_VIEW, and other schemes are dropped. When "protocol" is true an agree button
 * appears, and tapping it calls RegisterActivity's agreeProtocol and closes this screen. The back
 * key first steps back through web history before leaving.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private ImageView back;
    private WebView webView;
    TextView titlenametext;
    private Button agree_btn;
    private boolean flag;
    private Dialog loadingdialog;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_suggestion"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        webView = (WebView) findViewById(AppResource.getIntValue("id", "webview"));
        titlenametext= (TextView) findViewById(AppResource.getIntValue("id", "titlename_webview"));
        agree_btn= (Button) findViewById(AppResource.getIntValue("id", "agree_btn"));

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        agree_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // getExtras returns null when the intent carries no extras, so the launcher must supply
        // this bundle.
        Bundle bundle=this.getIntent().getExtras();
        String linkUrl=bundle.getString("linkUrl");
        String titlename=bundle.getString("titlename");
        // Defaults to false; the agree button is only ever made visible here and never hidden
        // again.
        flag=bundle.getBoolean("protocol",false);
        if(flag){
            agree_btn.setVisibility(View.VISIBLE);
        }
        titlenametext.setText(titlename);
        webView.loadUrl(linkUrl);
        webView.setWebViewClient(new HelloWebViewClient());
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(true);
        set.setSupportZoom(true);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN is handled; returning true consumes the back key while history
                // exists, and false lets it reach onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                        }
                        return true;
                    }
                }
                return false;
            }

        });
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true for every URL stops the WebView navigating on its own: http/https are
            // reloaded here, "tel:" is opened outside, anything else is ignored.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }
    }
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == AppResource.getIntValue("id", "back")) {
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
        }else if(viewID == AppResource.getIntValue("id", "agree_btn")){
            // Relies on RegisterActivity.getInstance() returning a live instance.
            RegisterActivity.getInstance().agreeProtocol();
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
        }
    }

    @Override
    public void onBackPressed() {
        // finish and overridePendingTransition follow the default handling so the close uses the
        // slide-right animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),AppResource.getIntValue("anim", "push_right_out"));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the WebView once the activity is gone so its resources are released.
        webView.destroy();

    }
}
