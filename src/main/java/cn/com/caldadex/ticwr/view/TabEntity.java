/*
 * Supplies a tab's title and its selected and unselected icon resource ids to the tab layout. The
 * constructor sets only the title, so both icons stay 0 unless the caller assigns the public
 * fields.
 */
package cn.com.caldadex.ticwr.view;

public class TabEntity implements com.flyco.tablayout.listener.CustomTabEntity {
    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    @Override
    public String getTabText() {
        return title;
    }

    public int unselectedIcon;
    public int selectedIcon;
    public String title;

    public TabEntity(String title) {
        this.title = title;
    }
}
