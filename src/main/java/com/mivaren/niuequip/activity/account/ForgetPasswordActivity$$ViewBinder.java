package com.mivaren.niuequip.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

/**
 * Wires ForgetPasswordActivity's views for ButterKnife. bind finds each required view by id and
 * stores nine of them in the target's fields. It attaches debouncing click listeners to the
 * get-code button, the submit button, the back image and the agreement text, all forwarding to the
 * target's one onClick, which dispatches on the view id. unbind clears the same nine fields, so
 * bind must have run before any of them is used.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, reporting the given
    // description if the view has a different class.
    target.evCode = finder.castView(finder.findRequiredView(source, R.id.ev_code, "field 'evCode'"), R.id.ev_code, "field 'evCode'");
    // The get-code view is both a field and a click source, so it is fetched once and the same
    // reference is cast and given a listener.
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evCity = finder.castView(finder.findRequiredView(source, R.id.ev_city, "field 'evCity'"), R.id.ev_city, "field 'evCity'");
    target.evAccount = finder.castView(finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'"), R.id.ev_account, "field 'evAccount'");
    // evEmail and evPwd are read by the target's registerTask; evConfirmPwd is only bound here.
    target.evEmail = finder.castView(finder.findRequiredView(source, R.id.ev_email, "field 'evEmail'"), R.id.ev_email, "field 'evEmail'");
    target.evPwd = finder.castView(finder.findRequiredView(source, R.id.ev_pwd, "field 'evPwd'"), R.id.ev_pwd, "field 'evPwd'");
    view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onClick'");
    target.btLogin = finder.castView(view, R.id.btLogin, "field 'btLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evConfirmPwd = finder.castView(finder.findRequiredView(source, R.id.ev_confirm_pwd, "field 'evConfirmPwd'"), R.id.ev_confirm_pwd, "field 'evConfirmPwd'");
    // tv_agree has a listener but no field, which is why unbind leaves it out.
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order; the listeners remain attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.evCode = null;
    target.btnGetCode = null;
    target.evCity = null;
    target.evAccount = null;
    target.evEmail = null;
    target.evPwd = null;
    target.btLogin = null;
    target.btnBack = null;
    target.evConfirmPwd = null;
  }
}
