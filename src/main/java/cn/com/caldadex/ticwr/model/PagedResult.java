/*
 * Wraps the rows array of a paged reply; T comes from the type given to Gson.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedResult<T> {

    @SerializedName("rows")
    private ArrayList<T> rows;

    public ArrayList<T> getRows() {
        return rows;
    }
}
