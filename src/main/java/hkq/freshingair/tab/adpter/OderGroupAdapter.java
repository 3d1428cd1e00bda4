/*
 * Shows a fixed set of five schedule groups, numbered 1 to 5, backed by a list of FixTime entries
 * that need not be in group order. Each bind searches the list for the entry whose group matches
 * the row, adds a default entry when none is found, then shows its time span, repeat type and
 * switch state. Switch flips and row taps go out through Ordercallback, carrying the entry's index
 * in the list or the entry itself.
 */
package hkq.freshingair.tab.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.bean.FixTime;
import hkq.freshingair.tab.util.AllUtils;
import hkq.freshingair.tab.veiw.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class OderGroupAdapter extends RecyclerView.Adapter<OderGroupAdapter.OderViewHolder> {

    private List<FixTime> lists;
    private Context context;
    private Ordercallback ordercallback;

    /**
     * A non-null list is kept as given, so default entries added while binding appear in the
     * caller's list too.
     */
    public OderGroupAdapter(Context context, List<FixTime> lists, Ordercallback ordercallback) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.context = context;
        this.lists = lists;
        this.ordercallback = ordercallback;
    }


    @Override
    public OderViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ordergroup, parent, false);
        OderViewHolder holder = new OderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final OderViewHolder holder, final int position) {

        FixTime order = null;
        // Row position p maps to group p + 1, so the first row looks for group 1. If a group
        // appears twice, the first matching entry wins.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getTheGroup() == position + 1) {
                order = lists.get(i);
                break;
            }
        }
        // With no match, a default is added to lists (GlobalField.allOrders in MainActivity), so
        // the next bind finds it.
        if (order == null) {
            // No order for this group yet: register a default one
            order = new FixTime(position + 1, "10:00", "12:00", "0", false);
            lists.add(order);
        }
        final FixTime fixTime = order;
        holder.orderTime.setText(fixTime.getBeginTime() + "--" + fixTime.getEndTime());
        holder.orderYtpe.setText(AllUtils.EXCStr(fixTime.getRepeatType()));
        // The saved state is applied before the listener below replaces the one left on this
        // holder by the row it showed before.
        holder.orderSwitch.setCheckedNoEvent(fixTime.isSwitch());

        holder.orderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index comes from indexOf, not from the row position. If lists holds groups 3
                // then 1, toggling the group-1 row reports index 1.
                ordercallback.changgesw(lists.indexOf(fixTime), isChecked);
            }
        });

        holder.llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordercallback.toOrder(fixTime);
            }
        });
    }

    /**
     * The row count is fixed at five whatever the list size, so binding fills in any of groups 1
     * to 5 that the list lacks.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    class OderViewHolder extends RecyclerView.ViewHolder {

        TextView orderTime;
        TextView orderYtpe;
        SwitchButton orderSwitch;
        LinearLayout llOrder;
        public OderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * changgesw receives the index in lists of the row's entry and the new switch state. toOrder
     * receives that entry.
     */
    public interface Ordercallback {
        void changgesw(int pos, boolean check);

        void toOrder(FixTime fixTime);
    }
}
