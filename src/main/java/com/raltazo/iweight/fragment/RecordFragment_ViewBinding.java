/*
 * Binds views from a RecordFragment's layout to that fragment's fields, routes clicks on four
 * radio buttons to its onRadioCheckedChanged, and undoes all of this in unbind. The constructor
 * first lets the base binding bind its own views, then looks up each view by id in source; the
 * required lookups fail if a view is missing or has another type. The four clicked views are also
 * kept here so unbind can detach their listeners. unbind clears target before anything else, so a
 * second call throws IllegalStateException; base bindings are released last through super.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;
import com.raltazo.iweight.ui.customview.MyGridView;

public class RecordFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind treats null as already unbound.
   */
  private RecordFragment target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View rbDayView;
  private View rbWeekView;
  private View rbMonthView;
  private View rbYearView;

  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rgHistory = Utils.findRequiredViewAsType(source, R.id.rg_history, "field 'rgHistory'", RadioGroup.class);
    target.clRecordItem = Utils.findRequiredViewAsType(source, R.id.cl_record_item, "field 'clRecordItem'", ConstraintLayout.class);
    target.gvRecord = Utils.findRequiredViewAsType(source, R.id.gv_record, "field 'gvRecord'", MyGridView.class);
    target.vsHistoryChart = Utils.findRequiredViewAsType(source, R.id.vs_history_chart, "field 'vsHistoryChart'", ViewStub.class);
    target.vsLoadingData = Utils.findRequiredViewAsType(source, R.id.vs_loading_data, "field 'vsLoadingData'", ViewStub.class);
    target.tvRecordLoading = Utils.findRequiredViewAsType(source, R.id.tv_record_loading, "field 'tvRecordLoading'", TextView.class);
    target.vsBabyNoContent = Utils.findRequiredViewAsType(source, R.id.vs_baby_no_content, "field 'vsBabyNoContent'", ViewStub.class);
    View view;
    // The description string goes into the failure message when the view is not found.
    view = Utils.findRequiredView(source, R.id.rb_day, "method 'onRadioCheckedChanged'");
    rbDayView = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every one of the four buttons calls the same handler, so onRadioCheckedChanged tells
        // them apart by the RadioButton passed in; castParam fails with a message naming both
        // methods if the clicked view is not a RadioButton.
        target.onRadioCheckedChanged(Utils.castParam(clicked, "doClick", 0, "onRadioCheckedChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_week, "method 'onRadioCheckedChanged'");
    rbWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioCheckedChanged(Utils.castParam(clicked, "doClick", 0, "onRadioCheckedChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "method 'onRadioCheckedChanged'");
    rbMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioCheckedChanged(Utils.castParam(clicked, "doClick", 0, "onRadioCheckedChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_year, "method 'onRadioCheckedChanged'");
    rbYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioCheckedChanged(Utils.castParam(clicked, "doClick", 0, "onRadioCheckedChanged", 0, RadioButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    // Checked before anything is nulled, so a repeated unbind fails cleanly instead of
    // dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgHistory = null;
    target.clRecordItem = null;
    target.gvRecord = null;
    target.vsHistoryChart = null;
    target.vsLoadingData = null;
    target.tvRecordLoading = null;
    target.vsBabyNoContent = null;

    // Removing each listener drops the anonymous class's reference to the fragment; only after
    // that is the stored view dropped.
    rbDayView.setOnClickListener(null);
    rbDayView = null;
    rbWeekView.setOnClickListener(null);
    rbWeekView = null;
    rbMonthView.setOnClickListener(null);
    rbMonthView = null;
    rbYearView.setOnClickListener(null);
    rbYearView = null;

    // Called last, so the base fields are released after this class's fields.
    super.unbind();
  }
}
