/*
 * Binds ShareStyle3Fragment's views from the inflated source view after the parent binding has
 * done its own fields. It fills the fragment's image, text and button fields, and connects the
 * swap button, the create button and the back view to the fragment's onClick through debouncing
 * listeners. Those three clickable views are kept here so unbind can detach their listeners.
 * unbind may run only once; it clears the fragment's fields, then the listeners, then the parent's
 * bindings.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

public class ShareStyle3Fragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  /**
   * Nulled in unbind, so a second unbind call throws instead of clearing twice.
   */
  private ShareStyle3Fragment target;

  /**
   * Held apart from the fragment's fields because unbind nulls those before it removes the
   * listeners.
   */
  private View exchangeImgView;

  private View createPicView;

  private View backBtnView;

  public ShareStyle3Fragment_ViewBinding(final ShareStyle3Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.beforeImg = Utils.findRequiredViewAsType(source, R.id.before_img, "field 'beforeImg'", ImageView.class);
    target.afterImg = Utils.findRequiredViewAsType(source, R.id.after_img, "field 'afterImg'", ImageView.class);
    // A single lookup supplies both the button field and the click source; onClick tells the three
    // click sources apart by id.
    view = Utils.findRequiredView(source, R.id.exchange_img, "field 'exchangeImg' and method 'onClick'");
    target.exchangeImg = Utils.castView(view, R.id.exchange_img, "field 'exchangeImg'", Button.class);
    exchangeImgView = view;
    // The listener holds the final target parameter and calls onClick on it until unbind detaches
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_pic, "field 'createPic' and method 'onClick'");
    target.createPic = Utils.castView(view, R.id.create_pic, "field 'createPic'", Button.class);
    createPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.dateInterval = Utils.findRequiredViewAsType(source, R.id.date_interval, "field 'dateInterval'", TextView.class);
    target.weightReduce = Utils.findRequiredViewAsType(source, R.id.weight_reduce, "field 'weightReduce'", TextView.class);
    target.weightReduceValue = Utils.findRequiredViewAsType(source, R.id.weight_reduce_value, "field 'weightReduceValue'", TextView.class);
    target.fatReduce = Utils.findRequiredViewAsType(source, R.id.fat_reduce, "field 'fatReduce'", TextView.class);
    target.fatReduceValue = Utils.findRequiredViewAsType(source, R.id.fat_reduce_value, "field 'fatReduceValue'", TextView.class);
    // The back control is stored as a plain View with no cast, so any view type with this id
    // works, as onClick only needs its id.
    view = Utils.findRequiredView(source, R.id.ll_actionbar_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = view;
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // titleView has no listener; it is only read by beforeShare to hide the action bar.
    target.titleView = Utils.findRequiredView(source, R.id.il_share_actionbar, "field 'titleView'");
  }

  @Override
  public void unbind() {
    // Taken into a local first, because the field is nulled on the next lines and the fragment is
    // still needed to clear its fields.
    ShareStyle3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beforeImg = null;
    target.afterImg = null;
    target.exchangeImg = null;
    target.startDate = null;
    target.endDate = null;
    target.createPic = null;
    target.tipText = null;
    target.dateInterval = null;
    target.weightReduce = null;
    target.weightReduceValue = null;
    target.fatReduce = null;
    target.fatReduceValue = null;
    target.backBtn = null;
    target.titleView = null;

    // Listeners are detached through the views held here, since the fragment's fields are already
    // null by this point.
    exchangeImgView.setOnClickListener(null);
    exchangeImgView = null;
    createPicView.setOnClickListener(null);
    createPicView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    // The parent's bindings are cleared after this class's own.
    super.unbind();
  }
}
