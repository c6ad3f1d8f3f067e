/*
 * Binds and releases the four text views of a record row holder: the constructor finds each view
 * by id in the row and stores it in the matching holder field, and unbind clears those fields
 * again.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class RecordAdapter$ItemHolder_ViewBinding implements Unbinder {
  private RecordAdapter.ItemHolder target;

  public RecordAdapter$ItemHolder_ViewBinding(RecordAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tvHtGiValue = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_value, "field 'tvHtGiValue'", TextView.class);
    target.tvHtGiUnit = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_unit, "field 'tvHtGiUnit'", TextView.class);
    target.tvHtGiType = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_type, "field 'tvHtGiType'", TextView.class);
    target.tvHtGiStatus = Utils.findRequiredViewAsType(source, R.id.tv_ht_gi_status, "field 'tvHtGiStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordAdapter.ItemHolder target = this.target;
    // A second unbind throws here, since the first one already nulled target, so a binding can be
    // released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHtGiValue = null;
    target.tvHtGiUnit = null;
    target.tvHtGiType = null;
    target.tvHtGiStatus = null;
  }
}
