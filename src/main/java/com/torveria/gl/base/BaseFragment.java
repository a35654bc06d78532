/*
 * Gives subclasses a ready fragment from only a layout id and two hooks. Bound view fields and
 * context are set before initView and loadData run. Bindings are released when the view is
 * destroyed, so the hooks run again for each new view.
 */
package com.torveria.gl.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds its views, then calls initView and loadData.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(Bundle saveBundle, View view);

    public abstract void loadData(Bundle saveBundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // context is the hosting activity, taken each time the view is created.
        context = getActivity();
        initView(savedInstanceState, view);
        loadData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound view fields, so they must not be used after this point.
        unbinder.unbind();
    }
}
