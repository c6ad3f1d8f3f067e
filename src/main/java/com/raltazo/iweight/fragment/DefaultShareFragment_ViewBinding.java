/*
 * Wires DefaultShareFragment to its layout. The constructor finds each bound view in the source
 * view, casts it to the field's type and stores it. It also gives the two toggle icons debounced
 * click listeners that forward to the fragment's onClick. unbind reverses this by nulling every
 * field and listener, and it may run only once per binding. The superclass handles the base
 * fragment's own views, so super is called first in the constructor and last in unbind.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

public class DefaultShareFragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  /**
   * Held so unbind can clear the fragment's fields; it becomes null once unbound, which is how a
   * second unbind is detected.
   */
  private DefaultShareFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View view2131296404;

  private View view2131296403;

  public DefaultShareFragment_ViewBinding(final DefaultShareFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the view is absent or of another type, and the quoted text names the
    // field in that error.
    target.shapeImg = Utils.findRequiredViewAsType(source, R.id.shape_style_img, "field 'shapeImg'", ImageView.class);
    target.shapeText = Utils.findRequiredViewAsType(source, R.id.shape_style_text, "field 'shapeText'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.compareWeight = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'compareWeight'", TextView.class);
    // Fetched as a plain View first, so the same reference can be cast for the field and also kept
    // for its listener.
    view = Utils.findRequiredView(source, R.id.compare_weight_visible, "field 'compareWeightVisible' and method 'onClick'");
    target.compareWeightVisible = Utils.castView(view, R.id.compare_weight_visible, "field 'compareWeightVisible'", ImageView.class);
    view2131296404 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the clicked view is passed on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.compareUser = Utils.findRequiredViewAsType(source, R.id.compare_user_text, "field 'compareUser'", TextView.class);
    target.compareUserView = Utils.findRequiredView(source, R.id.compare_user, "field 'compareUserView'");
    view = Utils.findRequiredView(source, R.id.compare_user_visible, "field 'compareUserVisible' and method 'onClick'");
    target.compareUserVisible = Utils.castView(view, R.id.compare_user_visible, "field 'compareUserVisible'", ImageView.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    DefaultShareFragment target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shapeImg = null;
    target.shapeText = null;
    target.grade = null;
    target.compareWeight = null;
    target.compareWeightVisible = null;
    target.compareUser = null;
    target.compareUserView = null;
    target.compareUserVisible = null;
    target.gridView = null;

    // Removing the listeners stops the views from holding references to the fragment.
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;

    super.unbind();
  }
}
