/*
 * Shows one of three full-area page states over a light background: a centered spinner while
 * loading, an icon with a message and a retry label on failure, or only a message when
 * authorization fails. The four child views are created once and stacked in a RelativeLayout.
 * Switching state only flips their visibility and the view's clickability. setMessage and
 * showAuthError call setState first and then write the message text, so the text always matches
 * the layout just chosen.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageStateView extends RelativeLayout {

    /**
     * Source-retained marker that limits setState arguments to the three constants below for lint
     * checks; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_LOADING, STATE_FAILED, STATE_UNAUTHORIZED})
    public @interface ViewState {
    }

    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_UNAUTHORIZED = 2;
    /**
     * Failure is the layout used whenever a message is set, so setMessage and resetMessage always
     * show the icon-and-message form.
     */
    private static final int STATE_DEFAULT = STATE_FAILED;

    private TextView messageView;
    private TextView retryView;
    private ImageView iconView;
    private ProgressBar progressBar;
    /**
     * Resolved once in init, so showAuthError does no resource lookup of its own.
     */
    private String authErrorMessage;

    public PageStateView(Context context) {
        super(context);
        init(context);
        initViews(context);
    }

    public PageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initViews(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xfff8f8f8);
        authErrorMessage = getResources().getString(R.string.yzappsdk_error_in_authorization);
    }

    /**
     * Every child starts INVISIBLE, so nothing but the background appears until setState is
     * called.
     */
    private void initViews(Context context) {
        final int iconSize = HybridStyles.Dimens.dpToPx(56);
        final int progressSize = HybridStyles.Dimens.dpToPx(48);
        final int margin = HybridStyles.Dimens.dpToPx(12);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
        progressParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar);

        messageView = new TextView(context);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setMaxLines(1);
        // The message gets a generated id before the icon and retry label are built, because their
        // ABOVE and BELOW rules name that id. The message must therefore be created first.
        messageView.setId(HybridStyles.ViewUtils.generateId());
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(16);

        RelativeLayout.LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(CENTER_IN_PARENT);
        messageView.setLayoutParams(messageParams);
        messageView.setVisibility(INVISIBLE);
        addView(messageView);

        //Icon
        iconView = new ImageView(context);
        Drawable dr = getResources().getDrawable(R.drawable.yzappsdk_icon_page_error);
        iconView.setImageDrawable(dr);
        RelativeLayout.LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.addRule(ABOVE, messageView.getId());
        iconParams.addRule(CENTER_HORIZONTAL);
        // The 12 dp margins above and below keep the icon clear of the message line it sits on.
        iconParams.setMargins(0, margin, 0, margin);
        iconView.setLayoutParams(iconParams);
        iconView.setVisibility(INVISIBLE);
        addView(iconView);

        //button/label
        retryView = new TextView(context);
        retryView.setEllipsize(TextUtils.TruncateAt.END);
        retryView.setMaxLines(1);
        retryView.setTextColor(0xff999999);
        retryView.setTextSize(14);
        // The message falls back to this same string when setMessage gets no text, and setMessage
        // then hides this label so the text is not shown twice.
        retryView.setText(getResources().getString(R.string.yzappsdk_error_try_again));
        RelativeLayout.LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryParams.addRule(BELOW, messageView.getId());
        retryParams.addRule(CENTER_HORIZONTAL);
        retryView.setLayoutParams(retryParams);
        retryView.setVisibility(INVISIBLE);
        addView(retryView);
    }

    public void resetMessage() {
        setMessage(null);
    }

    public void setMessage(String msg) {
        setState(STATE_DEFAULT);
        // With null or empty msg, the message shows the try-again string, and the retry label that
        // setState just made visible is hidden again. Any other msg is shown as given, and the
        // retry label stays visible below it.
        if (TextUtils.isEmpty(msg)) {
            messageView.setText(R.string.yzappsdk_error_try_again);
            retryView.setVisibility(INVISIBLE);
        } else {
            messageView.setText(msg);
        }
    }

    /**
     * The unauthorized layout hides the icon and retry label, so only the stored authorization
     * message is left on screen.
     */
    public void showAuthError() {
        setState(STATE_UNAUTHORIZED);
        messageView.setText(authErrorMessage);
    }

    @SuppressWarnings("ResourceType")
    public void setState(@ViewState int state) {
        // Each case sets all four children, so the result never depends on the previous state.
        // Loading makes the view non-clickable, while failed and unauthorized make it clickable.
        // An unknown value only clears clickability and leaves visibilities as they were.
        switch (state) {
            case STATE_LOADING:
                messageView.setVisibility(INVISIBLE);
                iconView.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                retryView.setVisibility(INVISIBLE);
                setClickable(false);
                break;
            case STATE_FAILED:
                messageView.setVisibility(VISIBLE);
                retryView.setVisibility(VISIBLE);
                iconView.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                setClickable(true);
                break;
            case STATE_UNAUTHORIZED:
                messageView.setVisibility(VISIBLE);
                retryView.setVisibility(INVISIBLE);
                iconView.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                setClickable(true);
                break;
            default:
                setClickable(false);
        }
    }
}
