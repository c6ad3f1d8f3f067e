/*
 * Binds BaseFragment's title-bar views from a source view and routes clicks on three of them to
 * onTitleClick. The constructor finds each required view by id, casts it to its field's type and
 * stores it on the target. The three clickable views are also kept in private fields so that
 * unbind can detach their listeners. unbind nulls the target's view fields and can be called only
 * once.
 */
package com.raltazo.iweight.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private BaseFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View llTitleLeftView;

  private View ivTitleRightView;

  private View llTitleMiddleView;

  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it is used in the error when the id
    // is not found in source.
    view = Utils.findRequiredView(source, R.id.ll_title_left, "field 'llTitleLeft' and method 'onTitleClick'");
    target.llTitleLeft = Utils.castView(view, R.id.ll_title_left, "field 'llTitleLeft'", LinearLayout.class);
    llTitleLeftView = view;
    // Clicks are forwarded to onTitleClick, which chooses the callback by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", CircleImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onTitleClick'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    target.tvTitleMiddle = Utils.findRequiredViewAsType(source, R.id.tv_title_middle, "field 'tvTitleMiddle'", TextView.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", Toolbar.class);
    target.tvSubTitleMiddle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_middle, "field 'tvSubTitleMiddle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // This view gets no field and is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_title_middle, "method 'onTitleClick'");
    llTitleMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind call throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleLeft = null;
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.ivTitleRight = null;
    target.tvTitleMiddle = null;
    target.toolBarTitle = null;
    target.tvSubTitleMiddle = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;

    // The listeners hold the target, so they are removed along with the view references.
    llTitleLeftView.setOnClickListener(null);
    llTitleLeftView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    llTitleMiddleView.setOnClickListener(null);
    llTitleMiddleView = null;
  }
}
