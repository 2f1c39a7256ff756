package pelletec.android.TempletShop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
