package com.raltazo.iweight.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds the rows, sex group, photo and confirm button of EditUserBaseActivity on top of the base
 * bindings; AddUser, AddVisitor and EditUser have no binding of their own and get this one.
 */
public class EditUserBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditUserBaseActivity target;

  private View editUserItemBirthdayView;

  private View editUserItemHeightView;

  private View editUserItemTargetView;

  private View civActEditUserBasePhotoView;

  private View btnEditUserQueryView;

  @UiThread
  public EditUserBaseActivity_ViewBinding(EditUserBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserBaseActivity_ViewBinding(final EditUserBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editUserItemName = Utils.findRequiredViewAsType(source, R.id.edit_user_item_name, "field 'editUserItemName'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_user_item_birthday, "field 'editUserItemBirthday' and method 'onClick'");
    target.editUserItemBirthday = Utils.castView(view, R.id.edit_user_item_birthday, "field 'editUserItemBirthday'", ConstraintLayout.class);
    editUserItemBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_user_item_height, "field 'editUserItemHeight' and method 'onClick'");
    target.editUserItemHeight = Utils.castView(view, R.id.edit_user_item_height, "field 'editUserItemHeight'", ConstraintLayout.class);
    editUserItemHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_user_item_target, "field 'editUserItemTarget' and method 'onClick'");
    target.editUserItemTarget = Utils.castView(view, R.id.edit_user_item_target, "field 'editUserItemTarget'", ConstraintLayout.class);
    editUserItemTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editUserItemAthleteMode = Utils.findRequiredViewAsType(source, R.id.edit_user_item_athlete_mode, "field 'editUserItemAthleteMode'", ConstraintLayout.class);
    target.rgActEditUserBaseSex = Utils.findRequiredViewAsType(source, R.id.rg_act_edit_user_base_sex, "field 'rgActEditUserBaseSex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto' and method 'onClick'");
    target.civActEditUserBasePhoto = Utils.castView(view, R.id.civ_act_edit_user_base_photo, "field 'civActEditUserBasePhoto'", CircleImageView.class);
    civActEditUserBasePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_user_query, "field 'btnEditUserQuery' and method 'onClick'");
    target.btnEditUserQuery = Utils.castView(view, R.id.btn_edit_user_query, "field 'btnEditUserQuery'", Button.class);
    btnEditUserQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUserItemName = null;
    target.editUserItemBirthday = null;
    target.editUserItemHeight = null;
    target.editUserItemTarget = null;
    target.editUserItemAthleteMode = null;
    target.rgActEditUserBaseSex = null;
    target.civActEditUserBasePhoto = null;
    target.btnEditUserQuery = null;

    editUserItemBirthdayView.setOnClickListener(null);
    editUserItemBirthdayView = null;
    editUserItemHeightView.setOnClickListener(null);
    editUserItemHeightView = null;
    editUserItemTargetView.setOnClickListener(null);
    editUserItemTargetView = null;
    civActEditUserBasePhotoView.setOnClickListener(null);
    civActEditUserBasePhotoView = null;
    btnEditUserQueryView.setOnClickListener(null);
    btnEditUserQueryView = null;

    super.unbind();
  }
}
