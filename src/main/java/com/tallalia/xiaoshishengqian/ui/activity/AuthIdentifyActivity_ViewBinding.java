/*
 * Binds the fourteen views of AuthIdentifyActivity by id and nulls the same fields on unbind. They
 * form three image pairs (front, back, face), each an image view paired with a take-photo image
 * view. Three text views hold recognized name, number and date values. The rest are a face
 * subtitle with its constraint Group, the card-info container and the confirm button. The
 * one-argument constructor searches the activity's decor view, so the content must be in place
 * first.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;


public class AuthIdentifyActivity_ViewBinding implements Unbinder {
  private AuthIdentifyActivity target;

  @UiThread
  public AuthIdentifyActivity_ViewBinding(AuthIdentifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthIdentifyActivity_ViewBinding(AuthIdentifyActivity target, View source) {
    this.target = target;

    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
    // Front, back and face each bind an image view and a separate take-photo image view, so the
    // layout must provide both ids for every side.
    target.mIvIdentifyFront = Utils.findRequiredViewAsType(source, R.id.iv_identify_front, "field 'mIvIdentifyFront'", ImageView.class);
    target.mIvTakePhoneFront = Utils.findRequiredViewAsType(source, R.id.iv_take_phone_front, "field 'mIvTakePhoneFront'", ImageView.class);
    target.mIvIdentifyBack = Utils.findRequiredViewAsType(source, R.id.iv_identify_back, "field 'mIvIdentifyBack'", ImageView.class);
    target.mIvTakePhoneBack = Utils.findRequiredViewAsType(source, R.id.iv_take_phone_back, "field 'mIvTakePhoneBack'", ImageView.class);
    // These three text views receive the recognized values; a missing id among them fails binding
    // for the whole screen.
    target.mTvRecognizeNameValue = Utils.findRequiredViewAsType(source, R.id.tv_recognize_name_value, "field 'mTvRecognizeNameValue'", TextView.class);
    target.mTvRecognizeIdentifyNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_recognize_identify_number_value, "field 'mTvRecognizeIdentifyNumberValue'", TextView.class);
    target.mTvRecognizeIdentifyDateValue = Utils.findRequiredViewAsType(source, R.id.tv_recognize_identify_date_value, "field 'mTvRecognizeIdentifyDateValue'", TextView.class);
    target.mIvIdentifyFace = Utils.findRequiredViewAsType(source, R.id.iv_identify_face, "field 'mIvIdentifyFace'", ImageView.class);
    target.mIvTakePhoneFace = Utils.findRequiredViewAsType(source, R.id.iv_take_phone_face, "field 'mIvTakePhoneFace'", ImageView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.tvAuthFaceSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_auth_face_sub_title, "field 'tvAuthFaceSubTitle'", TextView.class);
    // A constraintlayout Group is bound as a view like any other, so it must be declared in the
    // layout with this id and type.
    target.groupAuthFaceSubtitle = Utils.findRequiredViewAsType(source, R.id.group_auth_face_subtitle, "field 'groupAuthFaceSubtitle'", Group.class);
    target.clIdcardInfo = Utils.findRequiredViewAsType(source, R.id.cl_idcard_info, "field 'clIdcardInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthIdentifyActivity target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of nulling the
    // fields of a detached activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, in the same order, so no view
    // reference outlives the binding.
    target.baseTitleBar = null;
    target.mIvIdentifyFront = null;
    target.mIvTakePhoneFront = null;
    target.mIvIdentifyBack = null;
    target.mIvTakePhoneBack = null;
    target.mTvRecognizeNameValue = null;
    target.mTvRecognizeIdentifyNumberValue = null;
    target.mTvRecognizeIdentifyDateValue = null;
    target.mIvIdentifyFace = null;
    target.mIvTakePhoneFace = null;
    target.mBtnConfirm = null;
    target.tvAuthFaceSubTitle = null;
    target.groupAuthFaceSubtitle = null;
    target.clIdcardInfo = null;
  }
}
