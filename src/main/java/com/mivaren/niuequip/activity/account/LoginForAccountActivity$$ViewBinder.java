/*
 * Connects LoginForAccountActivity to its layout: bind looks up each view by id, stores four input
 * and button views in the activity's fields, and attaches click listeners that forward to the
 * activity. btLogin calls onViewClicked, while btn_regster, btn_weixin, btn_zhifubao, img_back and
 * btn_forget all call the shared onClick(View), which tells them apart by id. unbind clears only
 * the four fields; the listeners stay on their views.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class LoginForAccountActivity$$ViewBinder<T extends com.mivaren.niuequip.activity.account.LoginForAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is absent from the layout, and the quoted text
    // names the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ev_city, "field 'evCity'");
    target.evCity = finder.castView(view, R.id.ev_city, "field 'evCity'");
    view = finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'");
    target.evAccount = finder.castView(view, R.id.ev_account, "field 'evAccount'");
    view = finder.findRequiredView(source, R.id.ev_pwd, "field 'evPwd'");
    target.evPwd = finder.castView(view, R.id.ev_pwd, "field 'evPwd'");
    view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = finder.castView(view, R.id.btLogin, "field 'btLogin'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before doClick forwards
    // them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These five views get a listener but no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_regster, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zhifubao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.evCity = null;
    target.evAccount = null;
    target.evPwd = null;
    target.btLogin = null;
  }
}
