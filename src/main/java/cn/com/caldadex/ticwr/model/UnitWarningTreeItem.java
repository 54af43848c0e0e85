/*
 * Per-unit warning counts in the same tree shape as UnitTreeItem. Gson fills the name, the code, a
 * project total, four warning-type counts and the nested children, and list code sets the
 * position, sort, open, level, view-type and last-child values. The adapter reads getLevel for
 * depth and getItemType for layout. Missing count keys read as 0.
 */
package cn.com.caldadex.ticwr.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitWarningTreeItem extends AbstractExpandableItem<UnitWarningTreeItem> implements MultiItemEntity {

    @SerializedName("SUPUNITNAME")
    private String unitName;

    @SerializedName("SUPUNIT")
    private String unitCode;

    /**
     * Nothing here checks whether the four type counts relate to this total.
     */
    @SerializedName("PRJ_CNT")
    private int prjCount;//所辖工程，统计合计项目数

    @SerializedName("WTYPE01CNT")
    private int type1Count;//劳资单位不合格项目

    @SerializedName("WTYPE02CNT")
    private int type2Count;//建设单位未接入项目

    @SerializedName("WTYPE03CNT")
    private int type3Count;//劳资单位不接入项目

    @SerializedName("WTYPE04CNT")
    private int type4Count;//企业未实名制项目

    /**
     * Parsed nested nodes, kept apart from the sub-item list of the superclass.
     */
    @SerializedName("children")
    private ArrayList<UnitWarningTreeItem> children;

    /**
     * Plain ints that default to 0 until list code sets them.
     */
    private int originalIndex;
    private int sortOrder;
    // own flag, separate from the adapter's expand state
    private boolean open;
    private int level;
    private int itemType;
    /**
     * Marks the final child row under its parent, as in UnitTreeItem.
     */
    private boolean lastChild;

    public String getUnitName() {
        return unitName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    /**
     * The only parsed value with a setter, so the code can be replaced after parsing.
     */
    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getPrjCount() {
        return prjCount;
    }

    public int getType1Count() {
        return type1Count;
    }

    public int getType2Count() {
        return type2Count;
    }

    public int getType3Count() {
        return type3Count;
    }

    public int getType4Count() {
        return type4Count;
    }

    public ArrayList<UnitWarningTreeItem> getChildren() {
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * Returns the depth set through setLevel, 0 by default.
     */
    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
