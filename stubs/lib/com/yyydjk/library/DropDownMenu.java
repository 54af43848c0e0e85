// Stands in for DropDownMenu (com.yyydjk.library.DropDownMenu).
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab headers above a content view; opening a tab shows its popup view over the top of
 * the content with a dimming mask below it. Tabs with an empty title are hidden and are opened
 * only through switchMenu(int).
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout container, popups;
    private final View mask;
    private final List<TextView> tabs = new ArrayList<>();
    private int current = -1;

    public DropDownMenu(Context context) { this(context, null); }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu());
        popups = new FrameLayout(context);
        popups.setVisibility(GONE);
    }

    /** One popup view per tab title, and the view shown under the tabs. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) throw new IllegalArgumentException("tabTexts.size() must equal popupViews.size()");
        tabBar.removeAllViews();
        tabs.clear();
        container.removeAllViews();
        popups.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(0xFF333333);
            tab.setPadding(pad / 2, pad, pad / 2, pad);
            tab.setVisibility(tabTexts.get(i) == null || tabTexts.get(i).isEmpty() ? GONE : VISIBLE);
            tab.setOnClickListener(v -> switchMenu(index));
            tabs.add(tab);
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            View popup = popupViews.get(i);
            if (popup.getParent() != null) ((ViewGroup) popup.getParent()).removeView(popup);
            popup.setVisibility(GONE);
            popups.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
        container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(popups, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        current = -1;
    }

    /** Sets the title of the open tab. */
    public void setTabText(String text) {
        if (current != -1) tabs.get(current).setText(text);
    }

    /** Opens tab index's popup, or closes it if it is the one open. */
    public void switchMenu(int index) {
        if (index < 0 || index >= tabs.size()) return;
        if (index == current) { closeMenu(); return; }
        for (int i = 0; i < tabs.size(); i++) {
            popups.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            tabs.get(i).setTextColor(i == index ? 0xFF3F51B5 : 0xFF333333);
        }
        current = index;
        // Shown at once with no animation; the library slides the popup in and fades the mask in.
        popups.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    /** Hides the open popup, if any. */
    public void closeMenu() {
        if (current == -1) return;
        tabs.get(current).setTextColor(0xFF333333);
        popups.getChildAt(current).setVisibility(GONE);
        // Hidden at once; the library animates the popup and mask out first.
        popups.setVisibility(GONE);
        mask.setVisibility(GONE);
        current = -1;
    }

    /** Whether a popup is open. */
    public boolean isShowing() { return current != -1; }
}
