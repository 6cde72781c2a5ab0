/*
 * Builds a vertical promotion list made of a scrolling ContentContainer above a fixed-height close
 * button. Each map entry becomes a title row followed by a content row. init sets things up in a
 * fixed order: orientation, then view creation, then layout, then listeners. The later steps read
 * the fields that createViews assigns. setData rebuilds the rows on every call, and a tap on the
 * close button is forwarded to whatever listener the owner registered.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.util.Map;

public class PromotionDialogView extends LinearLayout implements View.OnClickListener {

    /**
     * Height in dp; initLayouts converts it with dpToPx.
     */
    private static final int BUTTON_HEIGHT = 48;

    private TextView closeButton;
    private LinearLayout contentContainer;
    private ContentContainer scrollView;
    /**
     * Null until setOnCloseListener is called; taps on the button are ignored until then.
     */
    private View.OnClickListener closeListener;

    public PromotionDialogView(Context context) {
        super(context);
        init(context);
    }

    public PromotionDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * createViews must run before initLayouts and setListeners, which use the views it assigns.
     */
    private void init(Context context) {
        initOrientation(context);
        createViews(context);
        initLayouts(context);
        setListeners(context);
    }

    private void initOrientation(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void createViews(Context context) {
        scrollView = new ContentContainer(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        closeButton = createCloseButton(context);
        closeButton.setText(getResources().getString(R.string.yzappsdk_promotion_close_dialog));
        closeButton.setId(HybridStyles.ViewUtils.generateId());
    }

    private void initLayouts(Context context) {
        // Full width, height wraps the rows.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollParams);
        // The scroll view is added first so it sits above the close button in this vertical
        // layout.
        addView(scrollView);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HybridStyles.Dimens.dpToPx(BUTTON_HEIGHT));
        closeButton.setLayoutParams(buttonParams);
        addView(closeButton);

        // Plain ViewGroup params, because contentContainer is placed in scrollView rather than in
        // this LinearLayout.
        ViewGroup.LayoutParams contentScrollParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(contentScrollParams);
        scrollView.addView(contentContainer);
    }

    private void setListeners(Context context) {
        closeButton.setOnClickListener(this);
    }

    /**
     * Old rows are removed first, so repeated calls replace the list instead of appending to it. A
     * null or empty map leaves it empty, and rows follow the map's iteration order.
     */
    public void setData(Map<String, String> data) {
        contentContainer.removeAllViews();
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> o : data.entrySet()) {
                String title = o.getKey();
                String content = o.getValue();
                addPromotionItem(contentContainer, title, content);
            }
        }
    }

    private void addPromotionItem(LinearLayout container, String title, String content) {
        // padding6dp holds DP_6 and padding3dp half of it, via a right shift by one. If DP_6 were
        // 18 px, padding3dp would be 9.
        final int padding16dp = HybridStyles.Dimens.dpToPx(16);
        final int padding6dp = HybridStyles.Dimens.DP_6;
        final int padding3dp = HybridStyles.Dimens.DP_6 >> 1;

        //创建优惠项标题
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding16dp, padding16dp, padding16dp, padding3dp);
        TextView titleTextView = new TextView(container.getContext());
        // Titles are one line and cut with an ellipsis; content text wraps freely.
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextColor(0xff333333);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        titleTextView.setText(title);
        container.addView(titleTextView, titleParams);

        //创建优惠项内容
        TextView contentTextView = new TextView(container.getContext());
        contentTextView.setTextColor(0xff999999);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Adds 2 px to each line's height and then scales it by 1.2.
        contentTextView.setLineSpacing(2, 1.2f);
        contentTextView.setText(content);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(padding16dp, padding3dp, padding16dp, padding16dp);
        container.addView(contentTextView, contentParams);
    }

    @NonNull
    private TextView createCloseButton(Context context) {
        TextView textView = new TextView(context);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setBackgroundDrawable(HybridStyles.Drawables.shapeSelector());
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the close button are forwarded, and the listener receives that button as
        // its view.
        if (v == closeButton) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    }

    public void setOnCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Replaces the text that createViews loaded from resources.
     */
    public void setCloseBtnDescribe(String describe) {
        closeButton.setText(describe);
    }

}
