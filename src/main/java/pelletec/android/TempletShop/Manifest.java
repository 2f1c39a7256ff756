/*
 * Holds the app's push-message permission name as a string constant.
 */
package pelletec.android.TempletShop;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="pelletec.android.TempletShop.permission.JPUSH_MESSAGE";
  }
}
