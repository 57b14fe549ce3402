/*
 * Binds the settings ListView to SetActivity.lvMain in bind and clears that reference in unbind.
 * The id must exist in the content view, or findRequiredView fails.
 */
package com.mivaren.niuequip.activity.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mivaren.niuequip_en.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
  }

  @Override public void unbind(T target) {
    target.lvMain = null;
  }
}
