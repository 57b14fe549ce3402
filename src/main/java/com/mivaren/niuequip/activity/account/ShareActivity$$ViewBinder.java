/*
 * Wires ShareActivity's share icons and its top area to the onViewClicked handler. The WeChat
 * moments and WeChat friend icons are stored on fields and also get listeners. The Weibo icon and
 * the top layout get listeners only, so unbind has just two fields to clear. Each listener is a
 * DebouncingOnClickListener that forwards the clicked view, and onViewClicked branches on its id.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mivaren.niuequip_en.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_share_wx_circle, "field 'imgShareWxCircle' and method 'onViewClicked'");
    target.imgShareWxCircle = finder.castView(view, R.id.img_share_wx_circle, "field 'imgShareWxCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_share_weixin, "field 'imgShareWeixin' and method 'onViewClicked'");
    target.imgShareWeixin = finder.castView(view, R.id.img_share_weixin, "field 'imgShareWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field holds this view, so the description names only the method; a missing id still fails
    // the lookup.
    view = finder.findRequiredView(source, R.id.img_share_weibo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.laout_top, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgShareWxCircle = null;
    target.imgShareWeixin = null;
  }
}
