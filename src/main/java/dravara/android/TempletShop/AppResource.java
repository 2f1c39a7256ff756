package dravara.android.TempletShop;

import android.content.Context;

/**
 * Looks up the app's resources by type and name at run time, e.g.
 * getIntValue("layout", "activity_login"); 0 when there is no such resource.
 */
public class AppResource {

    public static int getIntValue(String type, String name) {
        // BaseApp.onCreate must have run first; until then getInstance() returns null and this
        // throws.
        Context context = BaseApp.getInstance();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
