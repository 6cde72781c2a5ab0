/*
 * Builds a title bar in code from the TitleBar XML attributes: a back icon, a left text, a
 * centered title, a right action text and an optional bottom divider. The constructor reads every
 * attribute first, recycles the TypedArray, then creates and configures each child before adding
 * them. On KitKat and later, a spacer as tall as the status bar sits above a 48dp content row that
 * holds the children. On older versions the children go straight into this layout, which is fixed
 * at 48dp. The public setters change the children after construction, and hide/show slide the
 * whole bar vertically while tracking its state.
 */
package com.belnevia.solrifen.plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;

import unnamed.ActivityResolver;

public class TitleBar extends RelativeLayout {
    /**
     * Starts true and is flipped only by hide() and show(); their early returns rely on it so the
     * relative translations never stack.
     */
    private boolean currentShowState = true;
    /**
     * Field initializers run after the RelativeLayout super constructor returns, so this is set
     * before the constructor body calls dip2px or computes 48dp heights.
     */
    private float density = getResources().getDisplayMetrics().density;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private View divider;
    private boolean dividerShow;
    /**
     * Kept so setIvBackColor can reload the untinted icon each time it applies a new color.
     */
    private int leftActionIconResId;
    /**
     * 0 means no tint; the constructor tints the back icon only when this is nonzero.
     */
    private int leftActionIconTintColor;
    /**
     * Maximum title length in characters before manual truncation; 0 or less turns truncation off.
     */
    private int titleTextLength;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Click handlers cast this context to Activity, so the bar must be created with an Activity
     * context.
     */
    public TitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attribute indices within R.styleable.TitleBar
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);

        // These constants are positions in the R.styleable.TitleBar array; aapt updates them when
        // the declared attributes are reordered.
        Boolean leftActionShow = ta.getBoolean(R.styleable.TitleBar_leftActionShow, true);
        leftActionIconResId = ta.getResourceId(R.styleable.TitleBar_leftActionIcon, R.drawable.black_back_icon);
        leftActionIconTintColor = ta.getColor(R.styleable.TitleBar_leftActionIconTint, 0);
        String leftActionName = ta.getString(R.styleable.TitleBar_leftActionName);
        // Read as a plain int and later passed to TextView.setTextSize(float), which treats it as
        // sp, so the default 16 means 16sp.
        int leftActionTextSize = ta.getInt(R.styleable.TitleBar_leftActionTextSize, 16);
        ColorStateList leftStateList = ta.getColorStateList(R.styleable.TitleBar_leftActionTextColor);
        // Without a text color attribute, the left text falls back to the app's gray_dark_bg color
        // list.
        if (leftStateList == null) leftStateList = getResources().getColorStateList(R.color.gray_dark_bg);

        Boolean rightActionShow = ta.getBoolean(R.styleable.TitleBar_rightActionShow, false);
        String rightActionName = ta.getString(R.styleable.TitleBar_rightActionName);
        int rightActionIcon = ta.getResourceId(R.styleable.TitleBar_rightActionIcon, R.drawable.action_more);
        Boolean rightActionIconVisible = ta.getBoolean(R.styleable.TitleBar_rightActionIconVisible, false);
        // true puts the right icon before the text (left compound slot); false puts it after the
        // text.
        Boolean rightActionLocation = ta.getBoolean(R.styleable.TitleBar_rightActionLocation, true);
        int rightActionTextSize = ta.getInt(R.styleable.TitleBar_rightActionTextSize, 16);
        ColorStateList rightActionTextFont = ta.getColorStateList(R.styleable.TitleBar_rightActionTextColor);
        if (rightActionTextFont == null) rightActionTextFont = getResources().getColorStateList(R.color.page_content);
        Boolean rightActionEnabled = ta.getBoolean(R.styleable.TitleBar_rightActionEnabled, true);

        Boolean titleShow = ta.getBoolean(R.styleable.TitleBar_titleShow, true);
        String titleName = ta.getString(R.styleable.TitleBar_titleName);
        int titleSize = ta.getInt(R.styleable.TitleBar_titleSize, 18);
        titleTextLength = ta.getInt(R.styleable.TitleBar_titleTextLength, 15);
        int titleColor = ta.getColor(R.styleable.TitleBar_titleColor, getResources().getColor(R.color.black));

        setBackgroundColor(ta.getColor(R.styleable.TitleBar_titleBarBackground, context.getResources().getColor(R.color.white)));

        dividerShow = ta.getBoolean(R.styleable.TitleBar_dividerShow, false);
        int dividerColor = ta.getColor(R.styleable.TitleBar_dividerColor, context.getResources().getColor(R.color.title_bar_divider));
        // Default is half a dp rounded by dip2px: at density 2 that is (int)(1.0 + 0.5) = 1 px, at
        // density 3 it is (int)(1.5 + 0.5) = 2 px.
        int dividerHeight = ta.getDimensionPixelSize(R.styleable.TitleBar_dividerHeight, dip2px(0.5f));

        // Every attribute is read above this line; the TypedArray must not be used after it is
        // recycled.
        ta.recycle();

        //基础返回图标
        ivBack = new ImageView(context);
        ivBack.setId(R.id.title_bar_back);
        ivBack.setImageResource(leftActionIconResId);
        if (leftActionIconTintColor != 0) {
            setIvBackColor(leftActionIconTintColor);
        }
        RelativeLayout.LayoutParams ivBackLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ivBackLp.addRule(ALIGN_PARENT_LEFT, TRUE);
        ivBackLp.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        ivBackLp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.titleBar_backArrow_margin_left);
        ivBack.setLayoutParams(ivBackLp);
        // Hides the soft keyboard for the window before finishing the Activity.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ((Activity) context).finish();
            }
        });
        ivBack.setVisibility(leftActionShow ? VISIBLE : GONE);

        //左侧文本
        tvLeft = new TextView(context);
        tvLeft.setText(leftActionName);
        tvLeft.setTextSize(leftActionTextSize);
        tvLeft.setTextColor(leftStateList);
        RelativeLayout.LayoutParams tvLeftLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLeftLp.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        // No horizontal rule is set, so RelativeLayout keeps the view at the left edge, offset by
        // this margin.
        tvLeftLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_left_margin);
        tvLeft.setLayoutParams(tvLeftLp);
        // Like the back icon, but it also overrides the closing transition with
        // slide_out_to_bottom and no enter animation.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        //标题
        tvTitle = new TextView(context);
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Example with the default limit 15: a 20-character title keeps its first 15 characters
        // plus "...", giving 18. The single-line END ellipsize still applies if even that does not
        // fit.
        if (titleTextLength > 0 && !TextUtils.isEmpty(titleName) && titleName.length() > titleTextLength) {
            titleName = titleName.substring(0, titleTextLength) + "...";
        }
        tvTitle.setText(titleName);
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLp.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        tvTitle.setLayoutParams(tvTitleLp);
        tvTitle.setVisibility(titleShow ? VISIBLE : GONE);

        //右侧文本
        tvRight = new TextView(context);
        tvRight.setText(rightActionName);
        tvRight.setTextSize(rightActionTextSize);
        tvRight.setTextColor(rightActionTextFont);
        // The right icon is shown only when rightActionIconVisible is set; rightActionLocation
        // then picks the left or right compound slot.
        if (rightActionIconVisible) {
            if (rightActionLocation) {
                tvRight.setCompoundDrawablesWithIntrinsicBounds(rightActionIcon, 0, 0, 0);
            } else {
                tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightActionIcon, 0);
            }
        }
        RelativeLayout.LayoutParams tvRightLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvRightLp.addRule(ALIGN_PARENT_RIGHT, TRUE);
        tvRightLp.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        tvRightLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.titleBar_right_margin);
        tvRight.setLayoutParams(tvRightLp);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setRightActionClickListener can be
                // called after construction; with none set, a click does nothing.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        tvRight.setVisibility(rightActionShow ? VISIBLE : GONE);
        tvRight.setEnabled(rightActionEnabled);

        //分割线
        divider = new View(context);
        divider.setBackgroundColor(dividerColor);

        // Version-dependent layout: the children are placed in a nested content row here, or added
        // directly to this view in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = new View(context);
            statusBar.setId(R.id.title_bar_status);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system dimen is absent, in which case the app's own
            // status_bar_height dimen is used.
            int resId = id > 0 ? id : R.dimen.status_bar_height;
            statusBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(resId)));
            addView(statusBar);

            RelativeLayout titleContent = new RelativeLayout(context);
            // The content row is 48dp tall, for example 144 px at density 3.
            RelativeLayout.LayoutParams titleContentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density));
            // This rule depends on the id assigned to the spacer above; it keeps the content row
            // under the status-bar spacer.
            titleContentLp.addRule(RelativeLayout.BELOW, statusBar.getId());
            titleContent.setLayoutParams(titleContentLp);
            titleContent.addView(ivBack);
            if (tvLeft != null) {
                titleContent.addView(tvLeft);
            }
            titleContent.addView(tvTitle);
            titleContent.addView(tvRight);

            //底线
            if (dividerShow) {
                RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inside the 48dp row, the divider is pinned to the row's bottom edge.
                dividerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
                dividerLp.height = dividerHeight;
                divider.setLayoutParams(dividerLp);
                titleContent.addView(divider);
            }

            addView(titleContent);
        } else {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // The bar's height is fixed at 48dp in this branch, with no status-bar spacer.
            setMinimumHeight((int) (48 * density));

            addView(ivBack);
            if (tvLeft != null) {
                addView(tvLeft);
            }
            addView(tvTitle);
            addView(tvRight);

            //底线
            if (dividerShow) {
                RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dividerLp.height = dividerHeight;
                // No bottom rule is used here; the top margin pushes the divider down instead. At
                // density 2 with a 1 px divider, the margin is 96 - 1 = 95 px.
                dividerLp.topMargin = (int) (48 * density) - dividerHeight;
                divider.setLayoutParams(dividerLp);
                addView(divider);
            }
        }
    }

    /**
     * Replaces the default handler, so the keyboard hiding and finish() no longer run unless the
     * new listener does them.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setTitleName(String title) {
        // Applies the same truncation rule as the constructor, using the titleTextLength read from
        // XML.
        if (titleTextLength > 0 && !TextUtils.isEmpty(title) && title.length() > titleTextLength) {
            tvTitle.setText(title.substring(0, titleTextLength) + "...");
        } else {
            tvTitle.setText(title);
        }
    }

    public void setTitleName(int titleId) {
        setTitleName(getResources().getString(titleId));
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
        // A single-color ColorStateList replaces any per-state colors, so the enabled and disabled
        // text look the same afterwards.
        ActivityResolver.tintTextView(tvRight, ColorStateList.valueOf(color));
    }

    public void setRightActionEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    public void setIvBackColor(int color) {
        // mutate() gives this drawable its own state, so tinting does not change other drawables
        // loaded from the same resource. Reloading from the resource id means each call starts
        // from the untinted icon.
        Drawable backIcon = getResources().getDrawable(leftActionIconResId).mutate();
        ivBack.setImageDrawable(ActivityResolver.tintDrawable(backIcon, ColorStateList.valueOf(color)));
    }

    /**
     * Applies one color to the title, the right action and the back icon.
     */
    public void setThemeColor(int color) {
        setTitleColor(color);
        setRightTextColor(color);
        setIvBackColor(color);
    }

    public void setRightActionName(String name) {
        tvRight.setText(name);
    }

    public void setRightActionName(int resId) {
        tvRight.setText(resId);
    }

    public void setRightActionShow(boolean rightActionShow) {
        tvRight.setVisibility(rightActionShow ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return currentShowState;
    }

    public void hide() {
        if (!currentShowState) {
            return;
        }
        // The translation is relative, which is why the early return matters. On KitKat and later
        // the bar is the status-bar height plus 48dp, yet it moves up by only 48dp.
        animate().translationYBy(-48 * density).setDuration(400).start();
        currentShowState = false;
    }

    public void show() {
        if (currentShowState) {
            return;
        }
        animate().translationYBy(48 * density).setDuration(400).start();
        // The state changes as soon as the 400 ms animation starts, not when it ends.
        currentShowState = true;
    }

    public interface RightActionClickListener {
        void onClick(View v);
    }

    private RightActionClickListener listener;

    public void setRightActionClickListener(RightActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * If the divider was not enabled in XML, it was never added, so this call is ignored.
     */
    public void setDividerVisible(int visible) {
        if (dividerShow) {
            divider.setVisibility(visible);
        }
    }

    public void setIvBackVisible(boolean visible) {
        ivBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftActionName(String name) {
        tvLeft.setText(name);
    }

    public int dip2px(float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel: 0.5dp at density 1.5 gives
        // (int)(0.75 + 0.5) = 1.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 触发返回事件
     */
    public void performBackClick() {
        // Runs whichever back listener is current, either the default finish handler or one set
        // through setOnBackClickListener.
        ivBack.performClick();
    }
}
