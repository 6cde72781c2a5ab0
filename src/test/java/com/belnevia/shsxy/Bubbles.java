package com.belnevia.shsxy;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Reads the screen for Phone: the text of each message bubble the app adds as a panel window, kept when it
 * is added (its animation takes it away again within one settle of the main looper).
 */
@Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
public class Bubbles extends ShadowWindowManagerImpl {
    static volatile String last;

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        if (params instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            String text = text(view);
            if (!text.isEmpty()) last = text;
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) return String.valueOf(((TextView) view).getText());
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
