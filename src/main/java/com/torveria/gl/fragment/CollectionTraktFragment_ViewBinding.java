package com.torveria.gl.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.i0;
import androidx.annotation.i_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.c.g_2;

import com.torveria.gl.R;
import com.ctrlplusz.anytextview.AnyTextView;

public class CollectionTraktFragment_ViewBinding implements Unbinder {
  private CollectionTraktFragment target;

  @i0
  public CollectionTraktFragment_ViewBinding(CollectionTraktFragment target, View source) {
    this.target = target;

    target.refreshLayout = g_2.c(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loading = g_2.c(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.tvTitleEmpty = g_2.c(source, R.id.tvTitleEmpty, "field 'tvTitleEmpty'", AnyTextView.class);
    target.gridview = g_2.c(source, R.id.gridView, "field 'gridview'", GridView.class);
    // vEmpty is bound as a plain View with no cast.
    target.vEmpty = g_2.a(source, R.id.vEmpty, "field 'vEmpty'");
  }

  @Override
  @i_2
  public void unbind() {
    CollectionTraktFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call hits the exception above.
    this.target = null;

    // Setting the fields to null lets the destroyed view hierarchy be released.
    target.refreshLayout = null;
    target.loading = null;
    target.tvTitleEmpty = null;
    target.gridview = null;
    target.vEmpty = null;
  }
}
