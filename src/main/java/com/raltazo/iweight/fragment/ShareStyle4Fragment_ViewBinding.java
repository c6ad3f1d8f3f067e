/*
 * Binds the fragment's views: the constructor finds nlv_share_style4 in source and stores it as a
 * ListView in target.listView, failing if it is missing. unbind clears that field once, throws if
 * called again, and then lets the base binding release its views.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

public class ShareStyle4Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  private ShareStyle4Fragment target;

  public ShareStyle4Fragment_ViewBinding(ShareStyle4Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.nlv_share_style4, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ShareStyle4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
