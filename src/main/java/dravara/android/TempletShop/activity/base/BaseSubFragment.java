/*
 * The view returned by loadViewLayout is passed to findViewById and returned as the fragment's
 * view. That lets setListener and processLogic use the fields found there. mActivity is set in
 * onAttach, which the framework runs before onCreateView, so every hook can use it.
 */
package dravara.android.TempletShop.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the main screen's tabs: onCreateView runs the hooks in a fixed order,
 * loadViewLayout, findViewById, setListener, processLogic.
 */
public abstract class BaseSubFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and never cleared here, so after a detach it still refers to the last host.
     */
    protected Activity mActivity;

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void findViewById(View view);

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadViewLayout(inflater, container);
        findViewById(view);
        setListener();
        processLogic();
        return view;
    }

    @Override
    public abstract void onClick(View v);
}
