// Stands in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity).
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: a() its title, b() its selected icon, c() its unselected icon (0 for none). */
public interface CustomTabEntity {
    String a();

    int b();

    int c();
}
