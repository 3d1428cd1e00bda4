/*
 * Looks up the banner, text and floor views by id in the given source and assigns them to the
 * activity's fields. unbind clears all three fields.
 */
package hkq.freshingair.tab.activity.floor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youth.banner.Banner;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.veiw.FloorView;

public class FloorActivity$$ViewBinder<T extends FloorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found as required, which reports through the finder when the id is
    // absent, and is then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.tv = null;
    target.iv = null;
  }
}
