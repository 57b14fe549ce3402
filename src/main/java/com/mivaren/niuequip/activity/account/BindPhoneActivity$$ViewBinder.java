/*
 * Wires BindPhoneActivity's views for ButterKnife. bind looks up each required view in the source
 * by id, casts four of them into the target's fields, and attaches click listeners to the get-code
 * button, the login button and the back image. All three listeners forward to the target's single
 * onClick, which switches on the view id. DebouncingOnClickListener filters out taps that arrive
 * in rapid succession, so one press does not fire onClick twice.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent from the layout,
    // rather than returning null, so a renamed id surfaces at bind time.
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evAccount = finder.castView(finder.findRequiredView(source, R.id.ev_account, "field 'evAccount'"), R.id.ev_account, "field 'evAccount'");
    target.evCode = finder.castView(finder.findRequiredView(source, R.id.ev_code, "field 'evCode'"), R.id.ev_code, "field 'evCode'");
    target.evCity = finder.castView(finder.findRequiredView(source, R.id.ev_city, "field 'evCity'"), R.id.ev_city, "field 'evCity'");
    // btLogin and img_back get only listeners and no fields, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.btLogin, "method 'onClick'");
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
  }

  /**
   * Nulls exactly the four fields bind assigned; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnGetCode = null;
    target.evAccount = null;
    target.evCode = null;
    target.evCity = null;
  }
}
