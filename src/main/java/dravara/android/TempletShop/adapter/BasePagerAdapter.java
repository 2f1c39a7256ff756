/*
 * Pages a fixed list of prepared views. instantiateItem adds the view at a position to the
 * container and returns that view as its key, isViewFromObject compares by identity, and
 * destroyItem removes the view again. Only the last page gets a click listener, which sets First
 * to false in the config preferences, starts MainActivity with the push-left animation and
 * finishes the host activity.
 */
package dravara.android.TempletShop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.MainActivity;

/**
 * The guide's pages. A tap on the last page remembers that the guide was seen and opens the main
 * screen.
 */
public class BasePagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private Activity activity;

    public BasePagerAdapter(ArrayList<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // The listener is set again each time the last page is instantiated, replacing the earlier
        // one.
        if (position == views.size() - 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is saved before the activity
                    // finishes.
                    activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                            .putBoolean("First", false).commit();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                    // Finishing removes the guide from the back stack, so back from the main
                    // screen doesn't return to it.
                    activity.finish();
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
