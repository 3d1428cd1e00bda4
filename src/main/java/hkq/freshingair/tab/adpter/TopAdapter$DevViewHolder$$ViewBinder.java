/*
 * Binds the title, value and unit text views and the ll_item container of a TopAdapter row to its
 * DevViewHolder through ButterKnife; unbind nulls those four fields again.
 */
package hkq.freshingair.tab.adpter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;

public class TopAdapter$DevViewHolder$$ViewBinder<T extends TopAdapter.DevViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row view with a type that fits its field, or ButterKnife fails,
   * naming that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.value = null;
    target.unit = null;
    target.llItem = null;
  }
}
