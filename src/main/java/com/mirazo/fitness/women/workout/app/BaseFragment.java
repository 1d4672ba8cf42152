/*
 * Subclasses supply a layout id and two setup hooks. onCreateView inflates the layout without
 * attaching it and stores rootView before it runs initViews and then initListeners, so findView
 * works inside both hooks but not before onCreateView.
 */
package com.mirazo.fitness.women.workout.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() into rootView, then runs initViews() and initListeners().
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initListeners();
        return rootView;
    }

    /**
     * Does nothing unless a subclass overrides it, which lets subclasses pass this as their click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
