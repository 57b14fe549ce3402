/*
 * Binds the name text and the clickable row container of a settings row onto a
 * SetAdapter.ViewHolder, casting each required view to its field's type; unbind clears both
 * fields.
 */
package com.mivaren.niuequip.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.mivaren.niuequip_en.R;

public class SetAdapter$ViewHolder$$ViewBinder<T extends com.mivaren.niuequip.adapter.SetAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.layout_item, "field 'layoutItem'");
    target.layoutItem = finder.castView(view, R.id.layout_item, "field 'layoutItem'");
  }

  /**
   * Nulls both fields set in bind.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.layoutItem = null;
  }
}
