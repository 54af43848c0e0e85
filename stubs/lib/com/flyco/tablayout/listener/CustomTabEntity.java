// Stands in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity).
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title, its selected icon and its unselected icon (0 for none). */
public interface CustomTabEntity {
    String getTabText();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
