package dravara.android.TempletShop.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseSubFragment;

/**
 * The main screen's tab.
 */
public class HomeFragment extends BaseSubFragment {

    public static ImageView message_img;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppResource.getIntValue("layout", "fragment_home"), container, false);
    }

    @Override
    protected void findViewById(View view) {
        message_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "message_img"));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
    }
}
