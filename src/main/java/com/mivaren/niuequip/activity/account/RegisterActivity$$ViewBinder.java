/*
 * Connects the registration screen's layout views to RegisterActivity's fields and routes taps on
 * four views to its single onClick. bind looks up each required view in source by resource id,
 * casts it to the field type and stores it on target, so a layout missing any id makes bind throw
 * with the quoted text in its message. unbind nulls the nine stored fields.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class RegisterActivity$$ViewBinder<T extends com.mivaren.niuequip.activity.account.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ev_code, "field 'evCode'");
    target.evCode = finder.castView(view, R.id.ev_code, "field 'evCode'");
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    // Get-code, submit, back and agreement taps all go to onClick, which branches on the view id.
    // The debouncing listener ignores taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ev_city, "field 'evCity'");
    target.evCity = finder.castView(view, R.id.ev_city, "field 'evCity'");
    view = finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'");
    target.evAccount = finder.castView(view, R.id.ev_account, "field 'evAccount'");
    view = finder.findRequiredView(source, R.id.ev_email, "field 'evEmail'");
    target.evEmail = finder.castView(view, R.id.ev_email, "field 'evEmail'");
    view = finder.findRequiredView(source, R.id.ev_pwd, "field 'evPwd'");
    target.evPwd = finder.castView(view, R.id.ev_pwd, "field 'evPwd'");
    view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onClick'");
    target.btLogin = finder.castView(view, R.id.btLogin, "field 'btLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ev_confirm_pwd, "field 'evConfirmPwd'");
    target.evConfirmPwd = finder.castView(view, R.id.ev_confirm_pwd, "field 'evConfirmPwd'");
    // The agreement view is looked up only to attach a listener and is kept in no field, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * This clears references only; the listeners attached in bind remain on the views.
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
