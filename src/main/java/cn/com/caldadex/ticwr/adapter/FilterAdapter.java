/*
 * Backs a single-choice list of company options with an extra "unlimited" row at position 0, so
 * adapter positions run one ahead of item indexes. The selected position sets each row's text
 * colour at bind time. getSelectedValue returns the chosen company's id, or an empty string for
 * the extra row, and a tap reports the newly chosen label to the listener. setItems swaps the data
 * and resets the choice to the first row.
 */
package cn.com.caldadex.ticwr.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.CompanyOption;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private ArrayList<CompanyOption> items;
    private OnFilterSelectListener listener;
    //是否有“不限”这一项
    private boolean hasUnlimitedItem = true;
    //顶部item的数量，主要是“不限”
    private int headerCount = 1;
    //当前选择的列
    private int selectedPosition = 0;
    //选中和未选中的颜色
    private int selectedColor;
    /**
     * Both colours are resolved only once, from the context of the first parent in
     * onCreateViewHolder, so they stay zero until a row has been created.
     */
    private int unselectedColor;
    //“不限”所对应的文本
    private String unlimitedLabel;
    private Context context;

    public FilterAdapter(String unlimited) {
        this.unlimitedLabel = unlimited;
    }

    public FilterAdapter(String unlimited, ArrayList<CompanyOption> items) {
        this(unlimited);
        this.items = items;
    }

    public void setItems(ArrayList<CompanyOption> items) {
        this.items = items;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        // Positions are shifted back by headerCount to index items. With the extra row, position 3
        // maps to items.get(2), while position 0 returns the empty value, which means no filter.
        if (hasUnlimitedItem && selectedPosition < headerCount) {
            return "";
        } else {
            return items.get(selectedPosition - headerCount).getEafId();
        }
    }

    private String getSelectedLabel() {
        if (hasUnlimitedItem && selectedPosition < headerCount) {
            return unlimitedLabel;
        } else {
            return items.get(selectedPosition - headerCount).getComName();
        }
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
            selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
            unselectedColor = ContextCompat.getColor(context, R.color.textColorLight);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (hasUnlimitedItem && position == 0) {
            holder.textView.setText(context.getString(R.string.unlimited));
        } else {
            holder.textView.setText(items.get(position - headerCount).getComName());
        }
        if (selectedPosition == position) {
            holder.textView.setTextColor(selectedColor);
        } else {
            holder.textView.setTextColor(unselectedColor);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind. Tapping the
                // row that is already selected passes null to the listener instead of a label.
                boolean updateValue = selectedPosition != holder.getAdapterPosition();
                selectedPosition = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onFilterSelected(updateValue ? getSelectedLabel() : null);
                }
                // Rebinds every row so the old selection loses the selected colour and the new one
                // gains it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no items set, the list still shows the header row.
        if (items == null) {
            return headerCount;
        } else {
            return items.size() + headerCount;
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(String value);
    }
}
