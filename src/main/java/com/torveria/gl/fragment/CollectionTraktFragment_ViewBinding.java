/*
 * Binds the fragment's five view fields from the inflated layout and clears them again. The
 * constructor finds each view by id and casts it, failing if a required view is absent. unbind
 * nulls the fields and can run only once.
 */
package com.torveria.gl.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torveria.gl.R;
import com.ctrlplusz.anytextview.AnyTextView;

public class CollectionTraktFragment_ViewBinding implements Unbinder {
  private CollectionTraktFragment target;

  @UiThread
  public CollectionTraktFragment_ViewBinding(CollectionTraktFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.tvTitleEmpty = Utils.findRequiredViewAsType(source, R.id.tvTitleEmpty, "field 'tvTitleEmpty'", AnyTextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridview'", GridView.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionTraktFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.loading = null;
    target.tvTitleEmpty = null;
    target.gridview = null;
    target.vEmpty = null;
  }
}
