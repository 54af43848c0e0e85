// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items, each bound by convert(helper, item) into a row inflated from a
 * layout. With a load-more listener and load-more enabled, a footer row follows the data; binding
 * it (the list reached its end) asks the listener for the next page once per load cycle.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int FOOTER_TYPE = 0x00000222;
    private static final int IDLE = 0, LOADING = 1, FAIL = 2, END = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private int loadState = IDLE;
    private int sizeAtRequest;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    /** Replaces the items (null clears them) and redraws the list. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Appends items (null adds nothing). */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) return;
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) notifyDataSetChanged();
        else notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        loadState = IDLE;
    }

    public void setEnableLoadMore(boolean enable) {
        int before = footerCount();
        loadMoreEnable = enable;
        if (enable) loadState = IDLE;
        int after = footerCount();
        if (before == 1 && after == 0) notifyItemRemoved(mData.size());
        else if (before == 0 && after == 1) notifyItemInserted(mData.size());
    }

    /** The page arrived: the footer goes back to idle and, if rows were added, asks again when seen. */
    public void loadMoreComplete() {
        if (footerCount() == 0) { loadState = IDLE; return; }
        boolean grew = mData.size() > sizeAtRequest;
        loadState = IDLE;
        if (grew) notifyItemChanged(mData.size());
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        // Only the plain form exists here; the library also has loadMoreEnd(boolean gone), which
        // can hide the footer instead of showing the end state.
        loadState = END;
        if (footerCount() == 1) notifyItemChanged(mData.size());
    }

    /** The page failed: the footer offers a retry on tap. */
    public void loadMoreFail() {
        loadState = FAIL;
        if (footerCount() == 1) notifyItemChanged(mData.size());
    }

    private int footerCount() {
        return loadMoreListener != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() { return mData.size() + footerCount(); }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? FOOTER_TYPE : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) { return 0; }

    protected int getLayoutId(int viewType) { return layoutResId; }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        if (recyclerView == null) recyclerView = rv;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == FOOTER_TYPE) {
            // The footer is a bare TextView built in code, unlike the library, which inflates a
            // LoadMoreView (its default one or one given to setLoadMoreView) with separate
            // loading, failed and end layouts.
            TextView footer = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(v -> {
                if (loadState == FAIL) { loadState = IDLE; notifyItemChanged(mData.size()); }
            });
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int pos = holder.getLayoutPosition();
            if (itemClickListener != null && pos >= 0 && pos < mData.size()) itemClickListener.onItemClick(this, v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != FOOTER_TYPE) {
            convert(holder, mData.get(position));
            return;
        }
        if (loadState == IDLE) {
            loadState = LOADING;
            sizeAtRequest = mData.size();
            final RequestLoadMoreListener listener = loadMoreListener;
            Runnable request = () -> { if (loadState == LOADING && footerCount() == 1) listener.onLoadMoreRequested(); };
            if (recyclerView != null) recyclerView.post(request); else holder.itemView.post(request);
        }
        ((TextView) holder.itemView).setText(loadState == FAIL ? "加载失败，点击重试" : loadState == END ? "没有更多数据" : "正在加载…");
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
