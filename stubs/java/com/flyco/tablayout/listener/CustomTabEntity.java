// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): the title and icons of one CommonTabLayout tab.
package com.flyco.tablayout.listener;

import android.graphics.drawable.Drawable;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource id of the selected icon, 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource id of the unselected icon, 0 for none. */
    int getTabUnselectedIcon();

    /** A selected icon that is not a resource (e.g. read from a file); null uses getTabSelectedIcon(). */
    default Drawable getTabSelectedDrawable() {
        return null;
    }

    /** An unselected icon that is not a resource; null uses getTabUnselectedIcon(). */
    default Drawable getTabUnselectedDrawable() {
        return null;
    }

    /** Title colour of this tab when selected; null uses the layout's colour. */
    default Integer getTabSelectedTextColor() {
        return null;
    }

    /** Title colour of this tab when not selected; null uses the layout's colour. */
    default Integer getTabUnselectedTextColor() {
        return null;
    }
}
