package dravara.android.TempletShop.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import dravara.android.TempletShop.AppResource;

/**
 * Loading dialogs and toasts shared by the screens.
 */
public class PromptManager {

    /**
     * A loading dialog showing msg; the caller shows and dismisses it.
     */
    public static Dialog showLoadDataDialog(Context context, String msg) {
        // The style, layout and id are looked up by name when this runs, so a renamed resource
        // fails only then.
        Dialog dialog = new Dialog(context, AppResource.getIntValue("style", "loading_dialog"));
        dialog.setContentView(AppResource.getIntValue("layout", "loading_dialog"));
        TextView tip = (TextView) dialog.findViewById(AppResource.getIntValue("id", "loading_tip"));
        tip.setText(msg);
        // Back can close the dialog while the load goes on.
        dialog.setCancelable(true);
        return dialog;
    }

    public static void showCustomToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
