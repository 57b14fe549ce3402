/*
 * Connects the second registration screen's layout views to the activity's fields and sends clicks
 * to its onClick. bind looks up each view by id with findRequiredView, casts it to the field's
 * type and stores it on the target. The get-code, submit and back buttons also get a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. unbind clears every
 * field that bind set, so the activity no longer holds those views.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class RegisterNextActivity$$ViewBinder<T extends RegisterNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id here
    // must exist in the content view before bind runs.
    view = finder.findRequiredView(source, R.id.ev_code, "field 'evCode'");
    target.evCode = finder.castView(view, R.id.ev_code, "field 'evCode'");
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    // The debouncing wrapper ignores rapid repeat clicks until the current one has been
    // dispatched, so a quick double tap does not start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'");
    target.evAccount = finder.castView(view, R.id.ev_account, "field 'evAccount'");
    view = finder.findRequiredView(source, R.id.ev_email, "field 'evEmail'");
    target.evEmail = finder.castView(view, R.id.ev_email, "field 'evEmail'");
    view = finder.findRequiredView(source, R.id.ev_pwd, "field 'evPwd'");
    target.evPwd = finder.castView(view, R.id.ev_pwd, "field 'evPwd'");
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
    view = finder.findRequiredView(source, R.id.ev_confirm_pwd, "field 'evConfirmPwd'");
    target.evConfirmPwd = finder.castView(view, R.id.ev_confirm_pwd, "field 'evConfirmPwd'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.evCode = null;
    target.btnGetCode = null;
    target.evAccount = null;
    target.evEmail = null;
    target.evPwd = null;
    target.btLogin = null;
    target.btnBack = null;
    target.evConfirmPwd = null;
  }
}
