// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.AbstractExpandableItem, with IExpandable).
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** A tree node the adapter can expand (insert its sub items after it) and collapse. */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() { return expanded; }

    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public List<T> getSubItems() { return subItems; }

    public void addSubItem(int position, T subItem) {
        if (subItems == null) subItems = new ArrayList<>();
        // A negative position inserts first; the library appends.
        subItems.add(Math.max(0, Math.min(position, subItems.size())), subItem);
    }

    /** Depth in the tree, 0 for top-level rows. */
    public abstract int getLevel();
}
