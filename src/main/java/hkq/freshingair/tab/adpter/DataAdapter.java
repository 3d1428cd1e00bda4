/*
 * Shows one row per DevShow device in a RecyclerView, highlights the row at the selected index and
 * reports that device to a callback. Each bind fills the row's views from the device's readings,
 * using AllUtils to turn values into display text and getState to turn the online flag plus
 * purifier state into a label. The owner supplies updateTopCall: update receives the selected
 * device whenever its row is bound, and onItemClick receives a tapped row's position and device
 * id. setLists and setselect replace the data or the selection and rebind every row.
 */
package hkq.freshingair.tab.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.bean.DevShow;
import hkq.freshingair.tab.util.AllUtils;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter  extends RecyclerView.Adapter<DataAdapter.DevViewHolder> {

    private List<DevShow> lists;
    private Context context;
    private updateTopCall call;
    /**
     * Index of the highlighted row; it starts at the first row.
     */
    private int select = 0;

    public void setLists(List<DevShow> lists) {
        this.lists = lists;
        for (int i = 0; i < lists.size(); i++) {
            Log.d("=============>", "DataAdapter: " + lists.get(i));
        }
        notifyDataSetChanged();
    }

    public void setselect(int pos) {
        select = pos;
        notifyDataSetChanged();
    }

    public DataAdapter(Context context, List<DevShow> lists, DataAdapter.updateTopCall call) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.context = context;
        this.lists = lists;
        this.call = call;
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_weather, parent, false);
        DevViewHolder holder = new DevViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DevViewHolder holder, final int position) {
        // Fixing the name at exactly two lines keeps rows the same height whatever the alias
        // length.
        holder.tvName.setMinLines(2);
        holder.tvName.setMaxLines(2);
        // update fires on every bind of the selected row, not once per selection. setselect and
        // setLists rebind all visible rows, so each call reports the selected device again, while
        // a selected row that is out of view is reported only when it is bound.
        if (position == select) {
            holder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.select));
            call.update(lists.get(position));
        }else {
            holder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.unselect));
        }
        holder.tvName.setText(AllUtils.getNoNull(lists.get(position).getEquipmentAlias()));
        holder.tvAqi.setText(AllUtils.getNoNull(lists.get(position).getAqi()));
        holder.tvPm.setText(AllUtils.getNoNull(lists.get(position).getPm25()));
        holder.tvCho.setText(AllUtils.getNoNull(lists.get(position).getCho()));
        holder.tvWd.setText(AllUtils.getNoNullWD(lists.get(position).getWendu()));
        holder.tvSd.setText(AllUtils.getNoNull(lists.get(position).getShidu()));
        holder.tvTvoc.setText("--");
        holder.tvCo2.setText(AllUtils.getNoNull(lists.get(position).getCo2()));
        holder.tvOnoff.setText(getState(lists.get(position).getEquipmentOnline(), lists.get(position).getJhstate()));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the callback gets that index and
                // the id of the entry at it in the current list.
                call.onItemClick(position,lists.get(position).getId());
            }
        });
    }

    /**
     * Any onLine value other than 1 yields the offline label whatever state holds. For an online
     * device, each of the states "0" to "4" picks its own mode label, and any other string gives
     * the plain online label. For example, onLine 1 with state "3" returns "自动净化".
     */
    private String getState(int onLine, String state) {
        if (onLine != 1) {
            return "离线";
        } else {
            if (state.equals("1")) {
                return "手动净化";
            } else if (state.equals("2")) {
                return "联动净化";
            } else if (state.equals("3")) {
                return "自动净化";
            } else if (state.equals("4")) {
                return "预约净化";
            } else if (state.equals("0")) {
                return "待机";
            } else {
                return "在线";
            }
        }
    }

    @Override
    public int getItemCount() {
       return lists.size();
    }

    class DevViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAqi;
        TextView tvPm;
        TextView tvCho;
        TextView tvWd;
        TextView tvSd;
        TextView tvTvoc;
        TextView tvCo2;
        TextView tvOnoff;
        LinearLayout item;


        public DevViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface updateTopCall {
        void update(DevShow bean);

        void onItemClick(int pos,int devid);
    }
}
