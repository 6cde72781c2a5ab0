/*
 * Maps a gravity and show flag to a slide animation resource, returning -1 for any gravity other
 * than BOTTOM.
 */
package unnamed;

import android.view.Gravity;

import com.belnevia.widget.R;

public class AnimationUtil {
    public static int getSlideAnimRes(int gravity, boolean isShow) {
        int res = -1;
        switch (gravity) {
            case Gravity.BOTTOM:
                res = isShow ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return res;
    }
}
