/*
 * Shows ItemBean entries as tiles, one per list entry, each with a title, a value and a unit.
 * Binding paints every tile in the primary color. Once setHeight has given a nonzero height,
 * binding also makes each tile at least that tall. setLists and setHeight both refresh every row,
 * so the change shows at once.
 */
package hkq.freshingair.tab.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class TopAdapter extends RecyclerView.Adapter<TopAdapter.DevViewHolder> {

    private List<ItemBean> lists;
    private Context context;
    private updateTopCall call;

    private int select = 0;
    /**
     * Minimum tile height in pixels; 0 means no minimum has been set.
     */
    private int height;

    public void setLists(List<ItemBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }
    public void setselect(int pos) {
        select = pos;
        notifyDataSetChanged();
    }
    public TopAdapter(Context context, List<ItemBean> lists) {
        // A null list becomes an empty one, so getItemCount returns 0 rather than failing.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        this.context = context;
        this.lists = lists;
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top, parent, false);
        DevViewHolder holder = new DevViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DevViewHolder holder, final int position) {
        // While height is still 0, the layout's own minimum height is kept.
        if(height!=0){
            holder.llItem.setMinimumHeight(height);
        }
        holder.llItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        holder.title.setText(lists.get(position).getTitle());
        holder.unit.setText(lists.get(position).getUnit());
        holder.value.setText(lists.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class DevViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;
        TextView unit;
        LinearLayout llItem;
        public DevViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface updateTopCall {
        void update(ItemBean bean);
    }

    /**
     * Rebinding all rows applies the new height to tiles already on screen, not only to those
     * bound later.
     */
    public void setHeight(int h) {
        height = h;
        notifyDataSetChanged();
    }
}
