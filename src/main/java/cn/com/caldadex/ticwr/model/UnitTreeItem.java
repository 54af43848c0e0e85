/*
 * One unit row in a multi-level list. Gson fills the name, the code, three project counts and the
 * nested children, and list code later sets the position, sort, open, level, last-child and
 * view-type values. Through AbstractExpandableItem and MultiItemEntity, an expandable adapter
 * reads getLevel for the row's depth and getItemType to pick its layout. The counts are ints, so
 * missing keys read as 0.
 */
package cn.com.caldadex.ticwr.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Tree node for the expandable adapter. children comes from JSON, while originalIndex, sortOrder, open,
 * level and itemType are set by client code after parsing.
 */
public class UnitTreeItem extends AbstractExpandableItem<UnitTreeItem> implements MultiItemEntity {

    @SerializedName("SUPUNITNAME")
    private String unitName;

    @SerializedName("SUPUNIT")
    private String unitCode;

    @SerializedName("COU")
    private int projectCount;//所辖工程

    @SerializedName("COUUSERPRJ")
    private int realNameProjectCount;//使用工程

    @SerializedName("COUCERPROJ")
    private int splitProjectCount;//证书工程

    /**
     * Nested nodes as parsed. This is a plain field of this class, apart from the sub-item list
     * the superclass keeps for expansion.
     */
    @SerializedName("children")
    private ArrayList<UnitTreeItem> children;

    /**
     * originalIndex and sortOrder are kept side by side so code can record a node's place before
     * and after sorting. Both are 0 until set.
     */
    private int originalIndex;

    private int sortOrder;

    // own flag, separate from the adapter's expand state
    private boolean open;

    private int level;

    // the last child row under its parent, drawn without a divider
    private boolean lastChild;

    private int itemType;

    public String getUnitName() {
        return unitName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    /**
     * The unit code is the only parsed value with a setter, so it can be overwritten after
     * parsing.
     */
    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public int getRealNameProjectCount() {
        return realNameProjectCount;
    }

    public int getSplitProjectCount() {
        return splitProjectCount;
    }

    public ArrayList<UnitTreeItem> getChildren() {
        return children;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isLastChild() {
        return lastChild;
    }

    public void setLastChild(boolean lastChild) {
        this.lastChild = lastChild;
    }

    /**
     * Depth is 0 until this is called, and getLevel hands the value to the adapter.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * View type is 0 until this is called, and the adapter uses getItemType to choose a row
     * layout.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
