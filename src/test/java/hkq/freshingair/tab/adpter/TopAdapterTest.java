/*
 * A Robolectric test that binds TopAdapter to a RecyclerView with a two-column grid, using two
 * ItemBeans built from rows of title, value and unit. The list is measured and laid out at 600 by
 * 400 by hand, and each tile is then checked for its three texts, its plain colour background and
 * the height passed to setHeight.
 */
package hkq.freshingair.tab.adpter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.bean.ItemBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopAdapterTest {

    @Test
    public void showsOneTileOfItemTopPerItemBean() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ItemBean> items = new ArrayList<>();
        for (String[] row : new String[][]{{"PM2.5", "35", "μg/m³"}, {"温度", "26", "℃"}}) {
            ItemBean bean = new ItemBean();
            bean.setTitle(row[0]);
            bean.setValue(row[1]);
            bean.setUnit(row[2]);
            items.add(bean);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        TopAdapter adapter = new TopAdapter(activity, items);
        list.setAdapter(adapter);
        // The height is set before layout, and layout is when the tiles are created, so both tiles
        // get 150.
        adapter.setHeight(150);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 400);

        // Two columns across 600 px give each tile 300 px, so both tiles sit in the first row and
        // both are children.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View tile = list.getChildAt(i);
            String shown = "";
            for (int id : new int[]{R.id.title, R.id.value, R.id.unit}) {
                // Joins the title, value and unit texts, each followed by one space, so all three
                // are compared in one assertion.
                shown += ((TextView) tile.findViewById(id)).getText() + " ";
            }
            assertEquals(i == 0 ? "PM2.5 35 μg/m³ " : "温度 26 ℃ ", shown);
            // The background must be a ColorDrawable, or the cast fails.
            assertEquals(0xFF26B8A5, ((ColorDrawable) tile.getBackground()).getColor());
            assertEquals(150, tile.getHeight());
        }
    }
}
