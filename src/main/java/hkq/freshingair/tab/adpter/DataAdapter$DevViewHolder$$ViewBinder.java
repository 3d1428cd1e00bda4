/*
 * Copies the views of a DataAdapter row into its DevViewHolder's fields and clears them again,
 * through ButterKnife's ViewBinder contract. bind looks up ten ids in the source view and assigns
 * each cast result to the matching holder field. unbind sets those same ten fields to null, so the
 * holder no longer refers to the row's views.
 */
package hkq.freshingair.tab.adpter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;

public class DataAdapter$DevViewHolder$$ViewBinder<T extends DataAdapter.DevViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. A missing view, or one whose type doesn't fit its field, makes
   * ButterKnife fail with the quoted field name in its message, so the row view DataAdapter
   * inflates must carry all ten ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_aqi, "field 'tvAqi'");
    target.tvAqi = finder.castView(view, R.id.tv_aqi, "field 'tvAqi'");
    view = finder.findRequiredView(source, R.id.tv_pm, "field 'tvPm'");
    target.tvPm = finder.castView(view, R.id.tv_pm, "field 'tvPm'");
    view = finder.findRequiredView(source, R.id.tv_cho, "field 'tvCho'");
    target.tvCho = finder.castView(view, R.id.tv_cho, "field 'tvCho'");
    view = finder.findRequiredView(source, R.id.tv_wd, "field 'tvWd'");
    target.tvWd = finder.castView(view, R.id.tv_wd, "field 'tvWd'");
    view = finder.findRequiredView(source, R.id.tv_sd, "field 'tvSd'");
    target.tvSd = finder.castView(view, R.id.tv_sd, "field 'tvSd'");
    view = finder.findRequiredView(source, R.id.tv_tvoc, "field 'tvTvoc'");
    target.tvTvoc = finder.castView(view, R.id.tv_tvoc, "field 'tvTvoc'");
    view = finder.findRequiredView(source, R.id.tv_co2, "field 'tvCo2'");
    target.tvCo2 = finder.castView(view, R.id.tv_co2, "field 'tvCo2'");
    view = finder.findRequiredView(source, R.id.tv_onoff, "field 'tvOnoff'");
    target.tvOnoff = finder.castView(view, R.id.tv_onoff, "field 'tvOnoff'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  /**
   * Clears exactly the fields bind assigned; they stay null until the holder is bound again.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvAqi = null;
    target.tvPm = null;
    target.tvCho = null;
    target.tvWd = null;
    target.tvSd = null;
    target.tvTvoc = null;
    target.tvCo2 = null;
    target.tvOnoff = null;
    target.item = null;
  }
}
