// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows take their layout from each item's getItemType(); expandable items
 * (AbstractExpandableItem) show their sub items below them while expanded.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) { super(0, data); }

    protected void addItemType(int type, int layoutResId) { layouts.put(type, layoutResId); }

    @Override
    protected int getDefItemViewType(int position) { return mData.get(position).getItemType(); }

    @Override
    protected int getLayoutId(int viewType) { return layouts.get(viewType); }

    /** Inserts the sub items (and those of expanded sub items) after the row; returns how many. */
    public int expand(int position, boolean animate) {
        // Positions index mData directly because this stub has no header rows; the library
        // subtracts its header count first.
        AbstractExpandableItem<?> item = expandable(position);
        if (item == null || item.isExpanded()) return 0;
        List<T> rows = new ArrayList<>();
        visibleRows(item, rows, true);
        mData.addAll(position + 1, rows);
        item.setExpanded(true);
        notifyRows(position, rows.size(), animate, true);
        return rows.size();
    }

    /** Removes the rows shown below an expanded row; returns how many. */
    public int collapse(int position, boolean animate) {
        AbstractExpandableItem<?> item = expandable(position);
        if (item == null || !item.isExpanded()) return 0;
        List<T> rows = new ArrayList<>();
        visibleRows(item, rows, false);
        mData.subList(position + 1, position + 1 + rows.size()).clear();
        item.setExpanded(false);
        notifyRows(position, rows.size(), animate, false);
        return rows.size();
    }

    private AbstractExpandableItem<?> expandable(int position) {
        if (position < 0 || position >= mData.size()) return null;
        T item = mData.get(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) item : null;
    }

    /** Collects the rows under item: its sub items and, for expanded ones, theirs. */
    @SuppressWarnings("unchecked")
    private void visibleRows(AbstractExpandableItem<?> item, List<T> out, boolean opening) {
        if ((!opening && !item.isExpanded()) || item.getSubItems() == null) return;
        for (Object sub : item.getSubItems()) {
            out.add((T) sub);
            if (sub instanceof AbstractExpandableItem && ((AbstractExpandableItem<?>) sub).isExpanded())
                visibleRows((AbstractExpandableItem<?>) sub, out, false);
        }
    }

    private void notifyRows(int position, int count, boolean animate, boolean inserted) {
        if (!animate) { notifyDataSetChanged(); return; }
        notifyItemChanged(position);
        if (inserted) notifyItemRangeInserted(position + 1, count);
        else notifyItemRangeRemoved(position + 1, count);
    }
}
