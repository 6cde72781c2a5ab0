package unnamed;

import android.content.Context;

public final class GlideConfigModule extends ez {
    /**
     * Always returns false; applyOptions adds nothing beyond the base class.
     */
    @Override
    public boolean dC() {
        return false;
    }

    @Override
    public void applyOptions(Context context, ag builder) {
        super.applyOptions(context, builder);
    }
}
