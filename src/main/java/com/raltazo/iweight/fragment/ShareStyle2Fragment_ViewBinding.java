/*
 * Binds ShareStyle2Fragment's views from the inflated source view after the parent binding has
 * done its own fields. It stores each widget in the fragment's fields and wires three buttons to
 * the fragment's single onClick through debouncing listeners. The clickable views are also kept
 * here so unbind can detach their listeners. unbind may run only once: it clears the fragment's
 * fields, then the listeners, then the parent's bindings.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;
import com.raltazo.iweight.ui.customview.WeightCurveView;

public class ShareStyle2Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  /**
   * Kept until unbind and set to null there, which is how a second unbind call is detected.
   */
  private ShareStyle2Fragment target;

  /**
   * The three clickable views are held apart from the fragment's button fields, because unbind
   * nulls those fields before it detaches the listeners.
   */
  private View immediatelyBtnView;

  private View selectDateView;

  private View cancelBtnView;

  public ShareStyle2Fragment_ViewBinding(final ShareStyle2Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.dateInterval = Utils.findRequiredViewAsType(source, R.id.date_interval, "field 'dateInterval'", TextView.class);
    target.targetWeight = Utils.findRequiredViewAsType(source, R.id.target_weight_num, "field 'targetWeight'", TextView.class);
    target.lightestWeight = Utils.findRequiredViewAsType(source, R.id.lightest_weight_num, "field 'lightestWeight'", TextView.class);
    target.heaviestWeight = Utils.findRequiredViewAsType(source, R.id.heaviest_weight_num, "field 'heaviestWeight'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.data_listview, "field 'listView'", ListView.class);
    // One lookup yields both the field value and the click source; all three buttons feed the same
    // onClick, which has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.immediately_btn, "field 'immediatelyBtn' and method 'onClick'");
    target.immediatelyBtn = Utils.castView(view, R.id.immediately_btn, "field 'immediatelyBtn'", Button.class);
    immediatelyBtnView = view;
    // The listener captures the final target parameter, so it keeps calling that fragment until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date, "field 'selectDate' and method 'onClick'");
    target.selectDate = Utils.castView(view, R.id.select_date, "field 'selectDate'", Button.class);
    selectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.weightCurveView = Utils.findRequiredViewAsType(source, R.id.curve, "field 'weightCurveView'", WeightCurveView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.selectDateSpace = Utils.findRequiredView(source, R.id.select_date_space, "field 'selectDateSpace'");
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method still reaches the
    // fragment.
    ShareStyle2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateInterval = null;
    target.targetWeight = null;
    target.lightestWeight = null;
    target.heaviestWeight = null;
    target.listView = null;
    target.immediatelyBtn = null;
    target.selectDate = null;
    target.cancelBtn = null;
    target.weightCurveView = null;
    target.selectDateSpace = null;

    // Listeners are removed through the locally held views, since the fragment's button fields are
    // already null at this point.
    immediatelyBtnView.setOnClickListener(null);
    immediatelyBtnView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
