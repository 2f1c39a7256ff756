package dravara.android.TempletShop;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens and sets up the image loader before any screen shows
 * an image.
 */
public class BaseApp extends Application {

    /**
     * Shared by all screens; removeActivity drops one from it.
     */
    public static List<Activity> AList = new ArrayList<Activity>();

    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so AppResource lookups work from the first screen on.
        instance = this;
        // Must run before any screen loads an image through ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void removeActivity(Activity activity) {
        AList.remove(activity);
    }
}
