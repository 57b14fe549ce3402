/*
 * Connects LoginForPhoneActivity to its layout: bind finds each required view by id, stores seven
 * views in the activity's fields and attaches click listeners. btLogin forwards to onViewClicked;
 * btn_getCode, img_back, changeLogin and btn_regster all forward to onClick(View), which branches
 * on the view id. unbind nulls the seven fields and leaves the listeners in place.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class LoginForPhoneActivity$$ViewBinder<T extends com.mivaren.niuequip.activity.account.LoginForPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error findRequiredView raises when the id is missing;
    // castView then casts to the field's type, a TextView for btnGetCode.
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    // ButterKnife's debouncing listener filters rapid repeat taps before doClick calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changeLogin, "field 'changeLogin' and method 'onClick'");
    target.changeLogin = finder.castView(view, R.id.changeLogin, "field 'changeLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ev_city, "field 'evCity'");
    target.evCity = finder.castView(view, R.id.ev_city, "field 'evCity'");
    view = finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'");
    target.evAccount = finder.castView(view, R.id.ev_account, "field 'evAccount'");
    view = finder.findRequiredView(source, R.id.ev_pwd, "field 'evPwd'");
    target.evPwd = finder.castView(view, R.id.ev_pwd, "field 'evPwd'");
    view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = finder.castView(view, R.id.btLogin, "field 'btLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // btn_regster gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_regster, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnGetCode = null;
    target.imgBack = null;
    target.changeLogin = null;
    target.evCity = null;
    target.evAccount = null;
    target.evPwd = null;
    target.btLogin = null;
  }
}
