/*
 * Feeds an expandable two-level ranking table. replaceData treats the first element as the total
 * row and the rest as units with optional child rows. It tags each item with its incoming index,
 * level and view type, then sorts with ProjectRankingComparator under the current sortType.
 * setSortType collapses the rows, re-sorts the same data and renumbers it. refreshPositions writes
 * sortOrder values that drive row striping in bindItem, and taps on the three count cells go to an
 * OnStatClickListener.
 */
package cn.com.caldadex.ticwr.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.UnitTreeItem;
import cn.com.caldadex.ticwr.network.DictConstants;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工程排行榜Adapter
 */
public class ProjectRankingAdapter extends BaseMultiItemQuickAdapter<UnitTreeItem, BaseViewHolder> {
    /**
     * Number of top-level rows from the last replaceData, total row included; setSortType and
     * refreshPositions walk only this many positions, so child rows are not counted here.
     */
    private int itemCount = 0;

    private OnStatClickListener listener;

    /**
     * Order code kept so that replaceData sorts new data in the order last chosen with
     * setSortType; 0 keeps incoming order.
     */
    private int sortType = 0;

    /**
     * Starts with no data. View type 0 is the total row, 1 a unit row and 2 a child row under an
     * expanded unit; replaceData assigns these types.
     */
    public ProjectRankingAdapter() {
        super(null);

        addItemType(0, R.layout.list_item_project_ranking_total);
        addItemType(1, R.layout.list_item_project_ranking_one);
        addItemType(2, R.layout.list_item_project_ranking_two);
    }

    /**
     * A null collection clears the table and sets itemCount to 0 without sorting. Otherwise
     * tagging, sorting and numbering run in that order, since refreshPositions reads the sorted
     * list.
     */
    @Override
    public void replaceData(@NonNull Collection<? extends UnitTreeItem> newData) {
        if (newData == null) {
            itemCount = 0;
            super.replaceData(new ArrayList<UnitTreeItem>());
        } else {
            // This copy is what gets sorted and handed to the base adapter; the caller's
            // collection keeps its order, though its items are changed in place.
            List<UnitTreeItem> data = new ArrayList<>(newData);
            itemCount = newData.size();
            int childCount;
            for (int i = 0; i < itemCount; i++) {
                // Each row keeps its original index, so sorting by rank restores the
                // incoming order and keeps the total row at index 0.
                data.get(i).setOriginalIndex(i);
                data.get(i).setLevel(0);
                // Only the element at index 0 becomes the total row, whatever it holds; its unit
                // code is overwritten, so its stat clicks pass the code set here.
                if (i == 0) {
                    data.get(i).setUnitCode("");
                    data.get(i).setItemType(0);
                } else {
                    data.get(i).setItemType(1);
                    childCount = data.get(i).getChildren() == null ? 0 : data.get(i).getChildren().size();
                    for (int j = 0; j < childCount; j++) {
                        data.get(i).getChildren().get(j).setLevel(1);
                        data.get(i).getChildren().get(j).setItemType(2);
                        // Children keep the order of getChildren(). Calling this twice on the
                        // same items adds the children again.
                        data.get(i).addSubItem(j, data.get(i).getChildren().get(j));
                        // The last child, shown last under its parent, is flagged.
                        if (j == childCount - 1)
                            data.get(i).getChildren().get(j).setLastChild(true);
                    }
                }
            }
            // Sorting with the stored sortType means that after setSortType(-1), new data again
            // lists counts from high to low below the total row.
            Collections.sort(data, new ProjectRankingComparator(sortType));
            super.replaceData(data);

            refreshPositions();
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UnitTreeItem item) {
        bindItem(helper, item);
    }

    /**
     * Every call attaches new click listeners, so a recycled view reacts only for the item last
     * bound to it.
     */
    protected void bindItem(final BaseViewHolder helper, final UnitTreeItem item) {
        helper.setText(R.id.area_unit, item.getUnitName());
        helper.setText(R.id.total, String.valueOf(item.getProjectCount()));
        helper.setText(R.id.real_name, String.valueOf(item.getRealNameProjectCount()));
        helper.setText(R.id.yet_split, String.valueOf(item.getSplitProjectCount()));
        switch (helper.getItemViewType()) {
            case 1:
                if (item.isExpanded()) {
                    helper.itemView.setBackgroundResource(R.color.table_item_expanded_bg);
                } else if (item.getSortOrder() % 2 == 0) {
                    helper.itemView.setBackgroundColor(Color.WHITE);
                } else {
                    helper.itemView.setBackgroundResource(R.color.table_item_bg);
                }
                // The icon is cleared when there are no children, which a recycled view needs
                // because it may still show an icon from an earlier item.
                if (item.getChildren() == null || item.getChildren().isEmpty()) {
                    ((TextView) helper.getView(R.id.area_unit)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    ((TextView) helper.getView(R.id.area_unit)).setCompoundDrawablesWithIntrinsicBounds(item.isExpanded() ? R.drawable.ic_table_collapse : R.drawable.ic_table_expand, 0, 0, 0);
                }
                helper.getView(R.id.area_unit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing an earlier unit shifts this row.
                        int position = helper.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(position, true);
                        } else {
                            expand(position, true);
                        }
                    }
                });
                break;
            case 2:
                // the last child row hides its divider
                helper.getView(R.id.divider).setVisibility(item.isLastChild() ? View.GONE : View.VISIBLE);
                break;
        }
        // The total cell reports the unit code with both filters empty; the other two cells each
        // fill one filter from the first entry of the matching DictConstants list.
        helper.getView(R.id.total).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStatClick(item.getUnitCode(), "", "");
            }
        });
        helper.getView(R.id.real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStatClick(item.getUnitCode(), DictConstants.realNameStatuses.get(0).getEafId(), "");
            }
        });
        helper.getView(R.id.yet_split).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onStatClick(item.getUnitCode(), "", DictConstants.splitStatuses.get(0).getEafId());
            }
        });
    }

    /**
     * Collapsing first lets the sort run over top-level rows only, so expanded children are not
     * mixed among units. The rows are then renumbered and the whole list redrawn.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Walking upward works because collapsing row i removes only rows after it. With unit 1
        // expanded over children at 2 to 4, collapsing it brings unit 2 back to position 2.
        for (int i = 0; i < itemCount; i++) {
            collapse(i, false);
        }
        Collections.sort(getData(), new ProjectRankingComparator(sortType));
        refreshPositions();
        notifyDataSetChanged();
    }

    /**
     * Writes each top-level row's position into its sortOrder. Callers run it after sorting, so
     * sortOrder i marks the i-th row of the ranking.
     */
    private void refreshPositions() {
        for (int i = 0; i < itemCount; i++) {
            mData.get(i).setSortOrder(i);
        }
    }


    /**
     * Every non-rank order keeps the item with originalIndex 0, the total row, first and uses the
     * original index to break ties. For example, with counts 5 and 5 at indexes 2 and 1, index 1
     * comes first.
     */
    public static class ProjectRankingComparator implements Comparator<UnitTreeItem> {
        /**
         * 0 or any unlisted value keeps incoming order. 1, 2 and 3 sort by project count,
         * real-name count and split count ascending, and their negatives sort by the same counts
         * descending.
         */
        private int sortType = 0;

        public ProjectRankingComparator() {
            this(0);
        }

        public ProjectRankingComparator(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(UnitTreeItem lhs, UnitTreeItem rhs) {
            return compareBySort(lhs, rhs);
        }

        public int compareBySort(UnitTreeItem lhs, UnitTreeItem rhs) {
            switch (sortType) {
                case 0:
                    return compareByRank(lhs, rhs);
                case 1:
                    return compareByCountAsc(lhs, rhs);
                case -1:
                    return compareByCountDesc(lhs, rhs);
                case 2:
                    return compareByRealNameAsc(lhs, rhs);
                case -2:
                    return compareByRealNameDesc(lhs, rhs);
                case 3:
                    return compareBySplitAsc(lhs, rhs);
                case -3:
                    return compareBySplitDesc(lhs, rhs);
                default:
                    return compareByRank(lhs, rhs);
            }
        }

        /**
         * Ascending originalIndex; replaceData gives distinct indexes, so for its data this
         * returns 0 only when an item meets itself.
         */
        private int compareByRank(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() < rhs.getOriginalIndex()) {
                return -1;
            } else if (lhs.getOriginalIndex() > rhs.getOriginalIndex()) {
                return 1;
            }
            return 0;
        }

        private int compareByCountAsc(UnitTreeItem lhs, UnitTreeItem rhs) {
            // This check is not symmetric when both items have originalIndex 0, but only one item has
            // that value after replaceData.
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            // Example: counts 3 and 7 at indexes 4 and 2 put index 4 first.
            if (lhs.getProjectCount() < rhs.getProjectCount()) {
                return -1;
            } else if (lhs.getProjectCount() > rhs.getProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }

        private int compareByCountDesc(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }
            // The count comparison is reversed here: counts 7 and 3 put the 7 first.
            if (lhs.getProjectCount() > rhs.getProjectCount()) {
                return -1;
            } else if (lhs.getProjectCount() < rhs.getProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }

        /**
         * Same pattern as compareByCountAsc, applied to the real-name project count.
         */
        private int compareByRealNameAsc(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getRealNameProjectCount() < rhs.getRealNameProjectCount()) {
                return -1;
            } else if (lhs.getRealNameProjectCount() > rhs.getRealNameProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }

        private int compareByRealNameDesc(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }
            if (lhs.getRealNameProjectCount() > rhs.getRealNameProjectCount()) {
                return -1;
            } else if (lhs.getRealNameProjectCount() < rhs.getRealNameProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }

        /**
         * Same pattern, applied to the split project count.
         */
        private int compareBySplitAsc(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getSplitProjectCount() < rhs.getSplitProjectCount()) {
                return -1;
            } else if (lhs.getSplitProjectCount() > rhs.getSplitProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }

        private int compareBySplitDesc(UnitTreeItem lhs, UnitTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            } else if (rhs.getOriginalIndex() == 0) {
                return 1;
            }
            if (lhs.getSplitProjectCount() > rhs.getSplitProjectCount()) {
                return -1;
            } else if (lhs.getSplitProjectCount() < rhs.getSplitProjectCount()) {
                return 1;
            }
            return compareByRank(lhs, rhs);
        }
    }

    /**
     * Gets the tapped row's unit code and two status filters; a click sets at most one of the two
     * and leaves the other empty.
     */
    public interface OnStatClickListener {
        void onStatClick(String unitCode, String isRealName, String isSplit);
    }

    /**
     * Only one listener is held. A later call replaces it, and with none set the cells ignore
     * taps.
     */
    public void setOnStatClickListener(OnStatClickListener listener) {
        this.listener = listener;
    }
}
