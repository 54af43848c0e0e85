// Stands in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** A row of equal-width text tabs; the current one is coloured and underlined. */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final int selectedColor;
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) { this(context, null); }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedValue tv = new TypedValue();
        // The selected text and indicator colour come from the theme's colorPrimary, else a fixed
        // colour; the library reads its own tl_ XML attributes for colours, indicator and icon
        // layout, which this stub ignores.
        selectedColor = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true) && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                ? tv.data : 0xFF3F51B5;
        indicator.setColor(selectedColor);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        entities.clear();
        entities.addAll(tabs);
        removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(entities.get(i).getTabText());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> {
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                } else if (listener != null) listener.onTabReselect(position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= entities.size()) currentTab = 0;
        update();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        update();
    }

    public int getCurrentTab() { return currentTab; }

    public void setOnTabSelectListener(OnTabSelectListener listener) { this.listener = listener; }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? selectedColor : 0xFF666666);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? entities.get(i).getTabSelectedIcon() : entities.get(i).getTabUnselectedIcon(), 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab == null) return;
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
    }
}
