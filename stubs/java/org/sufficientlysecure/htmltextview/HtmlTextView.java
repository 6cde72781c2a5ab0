// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview): a TextView that shows
// an HTML string as styled text (trailing blank lines removed).
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHtml(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        setText(spanned.subSequence(0, end));
    }
}
