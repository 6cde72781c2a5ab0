/*
 * Movement method that highlights and clicks links in a TextView by touch. On a press it finds the
 * ClickableSpan under the finger, selects its text and lays a background span in the highlight
 * color over it. On release it clicks that same span, removes the highlight and the selection, and
 * can reset the widget background. Every event is finally passed to Touch.onTouchEvent so
 * scrolling keeps working.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;

public class LinkHighlightMovementMethod extends BaseMovementMethod {
    public final String TAG = LinkHighlightMovementMethod.class.getSimpleName();
    /**
     * True unless the last press landed on a clickable span; callers read it through
     * getSpanNotPressed.
     */
    private boolean spanNotPressed = true;
    private int idleBackgroundColor;
    private int highlightColor;
    /**
     * When true, release and cancel reset the widget background to the transparent resource, not
     * to idleBackgroundColor.
     */
    private boolean clearBackgroundOnRelease = true;
    /**
     * Spans found at the last ACTION_DOWN; ACTION_UP relies on a preceding down having set this.
     */
    private ClickableSpan[] clickableSpans;
    private BackgroundColorSpan highlightSpan;

    public LinkHighlightMovementMethod() {
        this.idleBackgroundColor = UIUtils.getContext().getResources().getColor(R.color.transparent);
        this.highlightColor = UIUtils.getContext().getResources().getColor(R.color.grey_lv7);
    }

    public LinkHighlightMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
        this.idleBackgroundColor = UIUtils.getContext().getResources().getColor(R.color.transparent);
    }

    public LinkHighlightMovementMethod(int highlightColor, int idleBackGroundColor) {
        this.idleBackgroundColor = idleBackGroundColor;
        this.highlightColor = highlightColor;
    }

    public boolean getSpanNotPressed() {
        return spanNotPressed;
    }

    private void setSpanNotPressed(boolean spanNotPressed) {
        this.spanNotPressed = spanNotPressed;
    }

    public void setClearBackgroundOnRelease(boolean shouldClear) {
        clearBackgroundOnRelease = shouldClear;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to text-layout coordinates by removing padding and adding
            // scroll. A touch at x 50 with 20 of padding and 10 scrolled gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range returns the spans covering that offset; only the first one found
            // is highlighted and clicked.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setSpanNotPressed(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setSpanNotPressed(true);
                widget.setBackgroundColor(idleBackgroundColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The click goes to the span found at press time, even if the finger was lifted
            // somewhere else.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            if (clearBackgroundOnRelease) {
                widget.setBackgroundResource(R.color.transparent);
            }
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            if (clearBackgroundOnRelease) {
                widget.setBackgroundResource(R.color.transparent);
            }
        }
        return Touch.onTouchEvent(widget, buffer, event);

    }


}
