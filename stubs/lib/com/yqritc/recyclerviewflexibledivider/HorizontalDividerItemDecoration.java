// Stands in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws a plain horizontal line of one colour and height under each row, inset by a margin. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size, margin;
    private final boolean showLast;

    private HorizontalDividerItemDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        margin = b.margin;
        showLast = b.showLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return pos != RecyclerView.NO_POSITION && (showLast || pos < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin, right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Without a colour, the library draws the theme's listDivider drawable; this stub always
         * paints a plain light grey line.
         */
        private int color = 0xFFDDDDDD, size = 2, margin;
        private boolean showLast;

        public Builder(Context context) { this.context = context; }

        public Builder colorResId(int colorResId) { color = ContextCompat.getColor(context, colorResId); return this; }

        public Builder sizeResId(int sizeResId) { size = context.getResources().getDimensionPixelSize(sizeResId); return this; }

        public Builder marginResId(int marginResId) { margin = context.getResources().getDimensionPixelSize(marginResId); return this; }

        public Builder showLastDivider() { showLast = true; return this; }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(this); }
    }
}
