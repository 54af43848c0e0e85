/*
 * Displays a ranking table of units and their warning counts as an expandable two-level list, with
 * one total row, unit rows, and child rows under each unit. replaceData turns the input into
 * typed, level-tagged rows and records each row's input position. It then sorts the rows with
 * RankingComparator under the current sortType and numbers them through updateIndexes. setSortType
 * collapses every row before re-sorting the same data. bindItem fills the count columns, stripes
 * and toggles unit rows, and reports taps on a count column through OnShowListListener.
 */
package cn.com.caldadex.ticwr.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.UnitWarningTreeItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class WarningRankingAdapter extends BaseMultiItemQuickAdapter<UnitWarningTreeItem,BaseViewHolder> {

    /**
     * Number of top-level rows from the last replaceData. updateIndexes and setSortType walk only
     * this many positions, which matches the data only while every unit row is collapsed.
     */
    private int dataSize=0;
    /**
     * Current RankingComparator mode: 0 keeps input order, a positive n sorts column n ascending,
     * and a negative n sorts it descending. The mode is kept here so that a later replaceData
     * sorts new data the same way.
     */
    private int sortType=0;

    /**
     * Stays null until setOnShowListListener is called; taps on count columns then do nothing.
     */
    private OnShowListListener showListListener;
    /**
     * Starts with no data. Each item type maps to its own layout, and these types match the
     * setItemType calls in replaceData: 0 for the total row, 1 for a unit, 2 for a child.
     */
    public WarningRankingAdapter() {
        super(null);
        addItemType(0, R.layout.list_item_warning_ranking_total);
        addItemType(1, R.layout.list_item_warning_ranking_one);
        addItemType(2, R.layout.list_item_warning_ranking_two);
    }

    /**
     * Rebuilds the tree from a flat list: input position is kept in originalIndex so mode 0 can restore
     * it, the first item becomes the total row and each later item gets its children attached as
     * collapsible sub-items.
     */
    @Override
    public void replaceData(@NonNull Collection<? extends UnitWarningTreeItem> data) {
        // A null collection becomes an empty list with dataSize 0, so there is nothing to sort or
        // number.
        if(data==null) {
            dataSize = 0;
            super.replaceData(new ArrayList<UnitWarningTreeItem>());
        } else {
            // Works on a copy, so sorting never reorders the caller's collection.
            ArrayList<UnitWarningTreeItem> list = new ArrayList<UnitWarningTreeItem>(data);
            dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                // originalIndex holds the input position; comparators treat 0 as the total row and use
                // it as the tie-breaker, so it must be set before sorting.
                list.get(i).setOriginalIndex(i);
                list.get(i).setLevel(0);
                if (i == 0) {
                    //总计
                    list.get(i).setUnitCode("");
                    list.get(i).setItemType(0);
                } else {
                    list.get(i).setItemType(1);

                    // Null children count as none; such units get no expand icon in bindItem.
                    int childSize = list.get(i).getChildren() == null ? 0 : list.get(i).getChildren().size();
                    for (int j = 0; j < childSize; j++) {
                        list.get(i).getChildren().get(j).setLevel(1);
                        list.get(i).getChildren().get(j).setItemType(2);
                        // Each child is also registered as a sub-item at the same index j; the
                        // base adapter's expand and collapse insert and remove these sub-items.
                        list.get(i).addSubItem(j, list.get(i).getChildren().get(j));

                        // Only the last child is flagged, so its divider is hidden in bindItem.
                        if(j==childSize-1) {
                            list.get(i).getChildren().get(j).setLastChild(true);
                        }

                    }
                }
            }

            // At this point every row is top-level and none is expanded, so only unit rows and the
            // total row are ordered.
            Collections.sort(list, new RankingComparator(sortType));

            super.replaceData(list);


            // Runs after super.replaceData because updateIndexes reads mData, the adapter's own
            // list, not the local copy.
            updateIndexes();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UnitWarningTreeItem item) {
        bindItem(holder, item);
    }

    protected void bindItem(final BaseViewHolder holder, final UnitWarningTreeItem item) {
        // All three row types show these six fields, so they are set before the per-type switch.
        holder.setText(R.id.area_unit, item.getUnitName());
        holder.setText(R.id.total, String.valueOf(item.getPrjCount()));
        holder.setText(R.id.register_exception, String.valueOf(item.getType1Count()));
        holder.setText(R.id.no_attendance, String.valueOf(item.getType2Count()));
        holder.setText(R.id.attendance_exception, String.valueOf(item.getType3Count()));
        holder.setText(R.id.wage_exception, String.valueOf(item.getType4Count()));

        switch (holder.getItemViewType()) {
            case 1:
                // An expanded unit uses the highlight colour. Otherwise rows alternate by
                // sortOrder: position 1 gets table_item_bg and position 2 gets white, because the
                // total row takes position 0.
                if (item.isExpanded()) {
                    holder.itemView.setBackgroundResource(R.color.table_item_expanded_bg);
                } else {
                    if (item.getSortOrder() % 2 == 0) {
                        holder.itemView.setBackgroundColor(Color.WHITE);
                    } else {
                        holder.itemView.setBackgroundResource(R.color.table_item_bg);
                    }
                }
                // The expand or collapse icon appears only on units that have children, and it
                // flips with the expanded state.
                if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                    ((TextView) holder.getView(R.id.area_unit)).setCompoundDrawablesWithIntrinsicBounds(
                            item.isExpanded() ? R.drawable.ic_table_collapse : R.drawable.ic_table_expand, 0, 0, 0);
                } else {
                    ((TextView) holder.getView(R.id.area_unit)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The listener is reset on every bind because holders are reused. The position is
                // read at tap time, since an expand or collapse shifts the positions of later rows
                // after binding.
                holder.getView(R.id.area_unit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(pos, true);
                        } else {
                            expand(pos, true);
                        }
                    }
                });

                break;
            case 2:
                //第二层节点，最后一个子节点隐藏分割线
                holder.getView(R.id.divider).setVisibility(item.isLastChild() ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }

        // These four listeners are set for every row type, including child rows. Each reports the
        // row's unit code together with the fixed code of its column.
        holder.getView(R.id.register_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListListener != null) {
                    showListListener.onItemSelected(item.getUnitCode(), "01");
                }
            }
        });
        holder.getView(R.id.no_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListListener != null) {
                    showListListener.onItemSelected(item.getUnitCode(), "02");
                }
            }
        });
        holder.getView(R.id.attendance_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListListener != null) {
                    showListListener.onItemSelected(item.getUnitCode(), "03");
                }
            }
        });
        holder.getView(R.id.wage_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListListener != null) {
                    showListListener.onItemSelected(item.getUnitCode(), "04");
                }
            }
        });
    }

    /**
     * Collapsing first leaves only top-level rows in the data. Sorting with children still
     * inserted would mix child rows in among the units.
     */
    public void setSortType(int type) {
        this.sortType=type;

        /* 收起所有节点 */
        for (int i=0; i<dataSize; i++) {
            collapse(i, false);
        }

        // Sorts the adapter's list in place. The full refresh is needed because any row may have
        // moved, and its stripe colour depends on the new sortOrder.
        Collections.sort(getData(), new RankingComparator(sortType));
        updateIndexes();
        notifyDataSetChanged();
    }

    /**
     * Gives each of the first dataSize rows its current position as sortOrder, which bindItem uses
     * for stripe parity.
     */
    private void updateIndexes() {
        for (int i=0; i<dataSize; i++) {
            mData.get(i).setSortOrder(i);
        }
    }

    public void setOnShowListListener(OnShowListListener listener) {
        showListListener = listener;
    }

    /**
     * Receives the tapped row's unit code (empty for the total row) and the code of the tapped
     * column.
     */
    public interface OnShowListListener {
        void onItemSelected(String unitCode, String warningType);
    }

    /**
     * Every sorted mode keeps the total row (originalIndex 0) first and breaks ties by input position,
     * so the order is stable between equal counts.
     */
    public static class RankingComparator implements Comparator<UnitWarningTreeItem> {
        /**
         * Selects the column and direction; see compareItems.
         */
        private int mode;

        public RankingComparator() {
            this(0);
        }

        public RankingComparator(int mode) {
            this.mode = mode;
        }

        @Override
        public int compare(UnitWarningTreeItem o1, UnitWarningTreeItem o2) {
            return compareItems(o1, o2);
        }

        /**
         * Maps mode to a comparison: 1 through 5 pick the project count and type 1 to 4 counts in
         * ascending order, and -1 through -5 pick the same columns descending. For example, -3
         * sorts by type 2 count, largest first. Any other value falls back to input order.
         */
        public int compareItems(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {

            if (mode == 0) {
                //按默认排序
                return compareByIndex(lhs, rhs);
            } else if (mode == 1) {
                //工程数升序
                return compareByPrjCountAsc(lhs, rhs);
            } else if (mode == 2) {
                //登记异常升序
                return compareByType1Asc(lhs, rhs);
            } else if (mode == 3) {
                //无出勤记录升序
                return compareByType2Asc(lhs, rhs);
            } else if (mode == 4) {
                //出勤异常升序
                return compareByType3Asc(lhs, rhs);
            } else if (mode == 5) {
                //工资异常升序
                return compareByType4Asc(lhs, rhs);
            } else if (mode == -1) {
                //工程数降序
                return compareByPrjCountDesc(lhs, rhs);
            } else if (mode == -2) {
                //登记异常降序
                return compareByType1Desc(lhs, rhs);
            } else if (mode == -3) {
                //无出勤记录降序
                return compareByType2Desc(lhs, rhs);
            } else if (mode == -4) {
                //出勤异常降序
                return compareByType3Desc(lhs, rhs);
            } else if (mode == -5) {
                //工资异常降序
                return compareByType4Desc(lhs, rhs);
            }

            return compareByIndex(lhs, rhs);
        }

        /**
         * Orders by input position saved in originalIndex; with mode 0 this restores the original
         * server order.
         */
        private int compareByIndex(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() < rhs.getOriginalIndex()) {
                return -1;
            } else if (lhs.getOriginalIndex() > rhs.getOriginalIndex()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * The total row (originalIndex 0) is placed first, then rows are ordered by project count,
         * smallest first, with input position breaking ties. For example, A(5, idx 2), B(5, idx 1)
         * and C(3, idx 3) sort to C, B, A.
         */
        private int compareByPrjCountAsc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getPrjCount() < rhs.getPrjCount()) {
                return -1;
            } else if (lhs.getPrjCount() > rhs.getPrjCount()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * The same layout as the ascending version with the count test reversed: A(5, idx 2), B(5,
         * idx 1) and C(3, idx 3) sort to B, A, C, with the total row still first.
         */
        private int compareByPrjCountDesc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getPrjCount() > rhs.getPrjCount()) {
                return -1;
            } else if (lhs.getPrjCount() < rhs.getPrjCount()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Ascending by type 1 count, with the same total-row and tie rules as
         * compareByPrjCountAsc.
         */
        private int compareByType1Asc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType1Count() < rhs.getType1Count()) {
                return -1;
            } else if (lhs.getType1Count() > rhs.getType1Count()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Descending by type 1 count; the total row stays first and ties keep input order.
         */
        private int compareByType1Desc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType1Count() > rhs.getType1Count()) {
                return -1;
            } else if (lhs.getType1Count() < rhs.getType1Count()) {
                return 1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Ascending by type 2 count; the total row stays first and ties keep input order.
         */
        private int compareByType2Asc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType2Count() < rhs.getType2Count()) {
                return -1;
            } else if (lhs.getType2Count() > rhs.getType2Count()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Descending by type 2 count; the total row stays first and ties keep input order.
         */
        private int compareByType2Desc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType2Count() > rhs.getType2Count()) {
                return -1;
            } else if (lhs.getType2Count() < rhs.getType2Count()) {
                return 1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Ascending by type 3 count; the total row stays first and ties keep input order.
         */
        private int compareByType3Asc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType3Count() < rhs.getType3Count()) {
                return -1;
            } else if (lhs.getType3Count() > rhs.getType3Count()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Descending by type 3 count; the total row stays first and ties keep input order.
         */
        private int compareByType3Desc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType3Count() > rhs.getType3Count()) {
                return -1;
            } else if (lhs.getType3Count() < rhs.getType3Count()) {
                return 1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Ascending by type 4 count; the total row stays first and ties keep input order.
         */
        private int compareByType4Asc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType4Count() < rhs.getType4Count()) {
                return -1;
            } else if (lhs.getType4Count() > rhs.getType4Count()) {
                return  1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }

        /**
         * Descending by type 4 count; the total row stays first and ties keep input order.
         */
        private int compareByType4Desc(UnitWarningTreeItem lhs, UnitWarningTreeItem rhs) {
            if (lhs.getOriginalIndex() == 0) {
                return -1;
            }
            if (rhs.getOriginalIndex() == 0) {
                return 1;
            }

            if (lhs.getType4Count() > rhs.getType4Count()) {
                return -1;
            } else if (lhs.getType4Count() < rhs.getType4Count()) {
                return 1;
            } else {
                return compareByIndex(lhs, rhs);
            }
        }
    }
}
