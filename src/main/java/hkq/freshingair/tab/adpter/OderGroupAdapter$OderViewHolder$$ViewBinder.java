/*
 * Binds the four views of an OderGroupAdapter row into its OderViewHolder through ButterKnife.
 * bind finds each required id in the row view and casts it to the field's type, and unbind nulls
 * the same four fields.
 */
package hkq.freshingair.tab.adpter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.veiw.SwitchButton;

public class OderGroupAdapter$OderViewHolder$$ViewBinder<T extends OderGroupAdapter.OderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a mismatched view type makes ButterKnife fail, naming the field. The row view
   * must therefore provide all four ids, with order_switch being a SwitchButton.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_ytpe, "field 'orderYtpe'");
    target.orderYtpe = finder.castView(view, R.id.order_ytpe, "field 'orderYtpe'");
    view = finder.findRequiredView(source, R.id.order_switch, "field 'orderSwitch'");
    target.orderSwitch = finder.castView(view, R.id.order_switch, "field 'orderSwitch'");
    view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder'");
    target.llOrder = finder.castView(view, R.id.ll_order, "field 'llOrder'");
  }

  @Override public void unbind(T target) {
    target.orderTime = null;
    target.orderYtpe = null;
    target.orderSwitch = null;
    target.llOrder = null;
  }
}
