/*
 * Pairs a title with a drawable loaded from a resource id at construction; both are public fields
 * that callers read or replace directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TitledDrawable {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public TitledDrawable(Context context, CharSequence title, int drawableRes) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableRes);
    }
}
