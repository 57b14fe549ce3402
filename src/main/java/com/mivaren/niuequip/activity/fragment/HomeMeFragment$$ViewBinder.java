/*
 * Binds the view fields of a HomeMeFragment to views found in a given source, and wires up their
 * click handlers. bind must run before the fragment touches any bound field. It looks up each id
 * in turn and stores the cast view on the target. For clickable ids it attaches a listener that
 * forwards to onViewClicked with the clicked view, or to accountLoginClick for the account name.
 * unbind clears the same thirteen fields, so the fragment no longer holds these views once its
 * layout is gone.
 */
package com.mivaren.niuequip.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class HomeMeFragment$$ViewBinder<T extends HomeMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target rather than view, so
    // reusing it is harmless.
    View view;
    // Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
    // here, with the quoted description naming the field or method that needed it, instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.img_set, "field 'imgSet' and method 'onViewClicked'");
    target.imgSet = finder.castView(view, R.id.img_set, "field 'imgSet'");
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession before
    // calling doClick; passing the clicked view lets onViewClicked tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_message, "field 'imgMessage' and method 'onViewClicked'");
    target.imgMessage = finder.castView(view, R.id.img_message, "field 'imgMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_face, "field 'imgFace' and method 'onViewClicked'");
    target.imgFace = finder.castView(view, R.id.img_face, "field 'imgFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName' and method 'accountLoginClick'");
    target.tvAccountName = finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
    // The account name forwards to accountLoginClick without the view, because that method takes
    // no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = finder.castView(view, R.id.tv_vip, "field 'tvVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here through scrollTop only fields are bound; these views get no click listener.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.tv_gold, "field 'tvGold'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tvTicket'");
    target.tvTicket = finder.castView(view, R.id.tv_ticket, "field 'tvTicket'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.gv_order, "field 'gvOrder'");
    target.gvOrder = finder.castView(view, R.id.gv_order, "field 'gvOrder'");
    view = finder.findRequiredView(source, R.id.gv_manger, "field 'gvManger'");
    target.gvManger = finder.castView(view, R.id.gv_manger, "field 'gvManger'");
    view = finder.findRequiredView(source, R.id.gv_tools, "field 'gvTools'");
    target.gvTools = finder.castView(view, R.id.gv_tools, "field 'gvTools'");
    view = finder.findRequiredView(source, R.id.scroll_top, "field 'scrollTop'");
    target.scrollTop = finder.castView(view, R.id.scroll_top, "field 'scrollTop'");
    // These four ids get a listener but no field, so unbind has nothing to clear for them;
    // onViewClicked still distinguishes them by id.
    view = finder.findRequiredView(source, R.id.btn_qrcode, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_moneny, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_gold, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ticket, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind, in the same order. The click listeners stay attached to the
   * views themselves; only the fragment's references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.imgSet = null;
    target.imgMessage = null;
    target.imgFace = null;
    target.tvAccountName = null;
    target.tvVip = null;
    target.tvMoney = null;
    target.tvGold = null;
    target.tvTicket = null;
    target.tvUnit = null;
    target.gvOrder = null;
    target.gvManger = null;
    target.gvTools = null;
    target.scrollTop = null;
  }
}
