/*
 * Binds the views of the pay result screen onto a PayResultActivity and releases them again. bind
 * looks up each required view by resource id in the source, casts it to the type of the matching
 * field and assigns it. The save button also gets a debounced click listener that calls
 * onViewClicked. unbind nulls every field that bind set, so the activity stops holding the views
 * once it is torn down.
 */
package com.mivaren.niuequip.activity.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class PayResultActivity$$ViewBinder<T extends com.mivaren.niuequip.activity.pay.PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when a required view
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_title_moneny, "field 'tvTitleMoneny'");
    target.tvTitleMoneny = finder.castView(view, R.id.tv_title_moneny, "field 'tvTitleMoneny'");
    view = finder.findRequiredView(source, R.id.tv_moneny, "field 'tvMoneny'");
    target.tvMoneny = finder.castView(view, R.id.tv_moneny, "field 'tvMoneny'");
    // The line field is a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_title_goods, "field 'tvTitleGoods'");
    target.tvTitleGoods = finder.castView(view, R.id.tv_title_goods, "field 'tvTitleGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods, "field 'tvGoods'");
    target.tvGoods = finder.castView(view, R.id.tv_goods, "field 'tvGoods'");
    view = finder.findRequiredView(source, R.id.tv_title_orderid, "field 'tvTitleOrderid'");
    target.tvTitleOrderid = finder.castView(view, R.id.tv_title_orderid, "field 'tvTitleOrderid'");
    view = finder.findRequiredView(source, R.id.tv_orderid, "field 'tvOrderid'");
    target.tvOrderid = finder.castView(view, R.id.tv_orderid, "field 'tvOrderid'");
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_state, "field 'viewState'");
    target.viewState = finder.castView(view, R.id.view_state, "field 'viewState'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference set in bind, in the same order.
    target.tvResult = null;
    target.tvTitleMoneny = null;
    target.tvMoneny = null;
    target.line = null;
    target.tvTitleGoods = null;
    target.tvGoods = null;
    target.tvTitleOrderid = null;
    target.tvOrderid = null;
    target.btnSave = null;
    target.viewState = null;
  }
}
