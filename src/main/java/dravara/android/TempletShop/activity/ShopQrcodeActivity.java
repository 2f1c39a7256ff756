/*
 * Shows the invitation code saved in the userinfo preferences and, when that code is not empty, a
 * QR code bitmap of it drawn by Utils.createCode. The base hooks set the layout, the title and the
 * back listener. processLogic reads the code and fills both views, and onClick handles only the
 * back button.
 */
package dravara.android.TempletShop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.Utils;

/**
 * 我的二维码: the user's invitation code and its QR code.
 */
public class ShopQrcodeActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_shopqrcode"));
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("我的二维码");
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // A missing key reads as the empty string, so the text then shows just the prefix and no
        // bitmap is drawn.
        String invitationCode = getSharedPreferences("userinfo", MODE_PRIVATE).getString("invitationCode", "");
        ((TextView) findViewById(AppResource.getIntValue("id", "shopqrcode_code"))).setText("我的邀请码:" + invitationCode);
        if (!"".equals(invitationCode)) {// 没有邀请码时不画二维码
            try {
                ((ImageView) findViewById(AppResource.getIntValue("id", "shopqrcode_img")))
                        .setImageBitmap(Utils.createCode(invitationCode, BarcodeFormat.QR_CODE));
            } catch (WriterException e) {
                // If encoding fails, the image view keeps what its layout shows, while the code
                // text is already set.
                e.printStackTrace();
            }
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
