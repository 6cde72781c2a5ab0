/*
 * Static style toolkit for the hybrid UI: page URL constants, ARGB color ints, dp-based sizes,
 * factories for drawables, color state lists and divider views, and small view helpers. The
 * drawable and color factories build their shapes from Colors and from sizes converted by
 * Dimens.dpToPx. Each selector depends on first-match order, so its specific state entries are
 * added before the empty catch-all entry. Pixel sizes come from the system display metrics rather
 * than from any Context passed in.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.hybrid.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class HybridStyles {

    // ── URLs ───────────────────────────────────────────────────────

    public static class Strings {
        /**
         * The page URLs below are built by appending a path to BASE_URL when the class
         * initializes.
         */
        public static final String BASE_URL = "https://h5.shop.example/";
        public static final String GOODS_URL = BASE_URL + "v2/goods/";
        /**
         * Ends with an open query parameter, so a value appended to it, as in SHOWCASE_URL + id,
         * completes the query.
         */
        public static final String SHOWCASE_URL = BASE_URL + "v2/showcase/homepage?kdt_id=";
        public static final String CART_URL = BASE_URL + "v2/cart/";
        public static final String IM_URL = BASE_URL + "v2/im";
        public static final String DEFAULT_IMAGE_URL = "https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";
        /**
         * Intent extra key that getPageUrl reads the current page URL from.
         */
        public static final String PAGE_URL_EXTRA = "youzan-page-url";

        /**
         * With a null Context this returns an empty string instead of resolving the resource; with
         * a non-null Context a missing resId still throws Resources.NotFoundException.
         */
        public static String getStringOrEmpty(@Nullable Context context, @StringRes int resId) {
            return context != null ? context.getResources().getString(resId) : "";
        }

        public static String[] getStringArrayOrEmpty(@Nullable Context context, @ArrayRes int resId) {
            // Same null-Context rule, returning a new zero-length array so callers can iterate
            // without a null check.
            return context != null ? context.getResources().getStringArray(resId) : new String[0];
        }
    }

    // ── Colors ─────────────────────────────────────────────────────

    public interface Colors {
        /**
         * Each value is a packed ARGB int: the top byte is alpha, and 0xFF there means fully
         * opaque.
         */
        int GRAY_LIGHTEST        = 0xFFFAFAFA;
        int GRAY_LIGHT           = 0xFFEEEEEE;
        int GRAY_MEDIUM          = 0xFFAAAAAA;
        int GRAY_DARK            = 0xFF515151;
        int GRAY_DARK_ALT        = 0xFF515151;
        int TEXT_DARK            = 0xFF333333;
        int TEXT_MEDIUM          = 0xFF666666;
        int BACKGROUND_LIGHT     = 0xFFF8F8F8;
        int ORANGE_DARK          = 0xFFF15A0C;
        /**
         * Alpha 0xE5 is 229 of 255, so this dark gray is about 90 percent opaque.
         */
        int OVERLAY              = 0xE5333333;
        int RED                  = 0xFFFF0000;
        int RED_LIGHT            = 0xFFFF4444;
        int RED_BORDER           = 0xFFEE3333;
        int RED_PRESSED          = 0xFFE53D3D;
        int ORANGE               = 0xFFFF8855;
        int ORANGE_PRESSED       = 0xFFE57A4D;
        /**
         * Black at alpha 0x10, which is 16 of 255 or about 6 percent; shadowGradient uses it as
         * its dark end.
         */
        int SHADOW               = 0x10000000;
        int TEXT_DARK_ALT        = 0xFF333333;
        int GRAY_MEDIUM_ALT      = 0xFFAAAAAA;
        int GRAY_BORDER          = 0xFFECECEC;
        int GRAY_PRESSED         = 0xFFE5E5E5;
        int GRAY_DARKER          = 0xFF999999;
        int YELLOW_PALE          = 0xFFFFF7CC;
        int ORANGE_ACCENT        = 0xFFFF6600;
        int ORANGE_BORDER        = 0xFFE55308;
        int GRAY_DEEP            = 0xFF444444;
        int GRAY_LIGHT_ALT       = 0xFFCDCDCD;
        int ORANGE_BRIGHT        = 0xFFFF7700;
        int BLUE                 = 0xFF3183FB;
        /**
         * Alpha is 0x00, so any stroke drawn in this color is fully transparent.
         */
        int STROKE_LIGHT         = 0x00E5E5E5;
        int GRAY_DARKER_ALT      = 0xFF999999;
        int TEXT_DISABLED        = 0xFFCACACA;
        int GRAY_DISABLED        = 0xFF7D7D7D;
        /**
         * Black at alpha 0x25, which is 37 of 255 or about 15 percent; transparentRippleSelector
         * uses it as its pressed layer.
         */
        int RIPPLE               = 0x25000000;
        int GRAY_LIGHT_ALT2      = 0xFFEEEEEE;
        int BACKGROUND_GREY      = 0xFFF9F9F9;
        int BACKGROUND_LIGHT_ALT = 0xFFF8F8F8;
        int TEXT_MEDIUM_ALT      = 0xFF666666;
        int GRAY_MIDDLE          = 0xFF909090;
    }

    // ── Dimensions ─────────────────────────────────────────────────

    public static class Dimens {
        /**
         * A thickness in dp rather than a multiplier: createDivider passes it as sizeDp, which
         * gives 0.75dp lines.
         */
        public static final float HAIRLINE_FACTOR = 0.75f;
        /**
         * Computed once at class load. At density 2.0 it is 0.75 * 2 + 0.5 = 2.0, which gives 2
         * px.
         */
        public static final int HAIRLINE_PX = dpToPx(0.75f);
        /**
         * These are the negative sentinel values from ViewGroup.LayoutParams (MATCH_PARENT is -1,
         * WRAP_CONTENT is -2), not sizes; the LAYOUT_* fields hold the same values.
         */
        public static final int SIZE_MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
        public static final int SIZE_WRAP  = ViewGroup.LayoutParams.WRAP_CONTENT;
        public static final int LAYOUT_MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
        public static final int LAYOUT_WRAP  = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * These DP_* values and HORIZONTAL_MARGIN are pixel counts, fixed at class load from the
         * density at that time.
         */
        public static final int DP_8 = dpToPx(8);
        public static final int DP_6 = dpToPx(6);
        public static final int DP_8_ALT = dpToPx(8);
        public static final int DP_15 = dpToPx(15);
        public static final int HORIZONTAL_MARGIN = dpToPx(15);
        /**
         * Unlike the fields above, the SPACING_* values are plain numbers with no dp-to-pixel
         * conversion applied.
         */
        public static final int SPACING_8  = 8;
        public static final int SPACING_10 = 10;
        public static final int SPACING_12 = 12;
        public static final int SPACING_14 = 14;
        public static final int SPACING_15 = 15;
        public static final int SPACING_16 = 16;
        public static final int SPACING_18 = 18;
        public static final int SPACING_24 = 24;

        /**
         * Resources.getSystem() reflects the device's default display, so the result ignores any
         * per-Context configuration. Adding 0.5 before the int cast rounds positive values to the
         * nearest pixel: at density 3.0, 15dp gives 45.5, which truncates to 45, and 0.2dp gives
         * 1.1, which becomes 1.
         */
        public static int dpToPx(float dp) {
            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Without metrics the dp value is truncated and used unscaled, so 0.75 becomes 0.
            if (metrics == null) return (int) dp;
            return (int) (metrics.density * dp + 0.5f);
        }
    }

    // ── Drawables ──────────────────────────────────────────────────

    public static class Drawables {
        /**
         * Platform attribute ids used as state-set entries in the selectors below.
         */
        private static final int STATE_PRESSED_ATTR = android.R.attr.state_pressed;
        private static final int STATE_SELECTED_ATTR = android.R.attr.state_selected;
        private static final int STATE_CHECKED_ATTR = android.R.attr.state_checked;
        /**
         * A negated attribute in a state set matches when that state is absent, so this entry
         * stands for a view that is not enabled.
         */
        private static final int STATE_NOT_ENABLED_ATTR = -android.R.attr.state_enabled;

        /** Plain rounded rectangle with only corner radius set. */
        public static GradientDrawable roundedRect(int cornerRadiusPx) {
            // The radius is used in pixels as given, whereas borderedRect converts its radius from
            // dp.
            final GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(cornerRadiusPx);
            return d;
        }

        /** Rounded rect with a stroke border (no fill). */
        public static GradientDrawable borderedRect(int cornerRadiusDp, int borderColor) {
            return borderedRectWithBackground(cornerRadiusDp, borderColor, Color.TRANSPARENT);
        }

        /** Rounded rect with stroke border and background fill. */
        public static GradientDrawable borderedRectWithBackground(int cornerRadiusDp, int borderColor, int bgColor) {
            // The stroke is always 1dp; a cornerRadiusDp of 4 at density 2.0 becomes an 8 px
            // radius.
            final int strokePx = Dimens.dpToPx(1);
            final int radiusPx = Dimens.dpToPx(cornerRadiusDp);
            final GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(radiusPx);
            d.setColor(bgColor);
            d.setStroke(strokePx, borderColor);
            return d;
        }

        /** Gradient shadow—vertical (bottom→top), dark at bottom edge, transparent at top. */
        public static Drawable shadowGradient() {
            final int shadowBottom = Colors.SHADOW;
            final int shadowTop = 0x00000000;
            final int radius = 0;
            // BOTTOM_TOP places the first array color at the bottom edge, and radius 0 keeps the
            // corners square.
            final GradientDrawable d = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] { shadowBottom, shadowTop });
            d.setCornerRadius(radius);
            return d;
        }

        /** White-pressed-highlight selector: white normally, light-gray when pressed. */
        public static StateListDrawable pressedSelector() {
            // Both shapes have radius 0, so the highlight fills the whole rectangular bounds.
            final GradientDrawable normal = roundedRect(0);
            normal.setColor(Color.WHITE);
            final GradientDrawable pressed = roundedRect(0);
            pressed.setColor(Colors.GRAY_PRESSED);
            final StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first entry whose state set matches, and the empty set
            // matches every state, so the pressed entry has to be added before the default.
            selector.addState(new int[] { STATE_PRESSED_ATTR }, pressed);
            selector.addState(new int[] {}, normal);
            return selector;
        }

        // ── View factories ────────────────────────────────────────

        /** Hairline horizontal divider with the given color. */
        public static View createDivider(ViewGroup parent, int color) {
            return createDividerView(parent, color, Dimens.HAIRLINE_FACTOR, true);
        }

        /** Horizontal divider with custom color and size. */
        public static View createSizedDivider(ViewGroup parent, int bgColor, float sizeDp) {
            return createDividerView(parent, bgColor, sizeDp, true);
        }

        /** Divider with custom color, size, and orientation. */
        public static View createDividerView(ViewGroup parent, int bgColor, float sizeDp, boolean horizontal) {
            // parent supplies only the Context; the new view is not added to it.
            final View v = new View(parent.getContext());
            v.setBackgroundColor(bgColor);
            final int sizePx = Dimens.dpToPx(sizeDp);
            // The thickness axis gets sizePx and the other axis MATCH_PARENT. A horizontal 1dp
            // divider at density 2.0 is therefore MATCH_PARENT wide and 2 px tall.
            final int w = horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : sizePx;
            final int h = horizontal ? sizePx : ViewGroup.LayoutParams.MATCH_PARENT;
            // Plain ViewGroup.LayoutParams carry only a width and a height, with no margins.
            v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            return v;
        }

        /** Flat solid-color rectangle. */
        public static ShapeDrawable solidRect(int color) {
            // RectShape paints a square-cornered fill in the Paint's color across the whole
            // bounds.
            final ShapeDrawable d = new ShapeDrawable(new RectShape());
            d.getPaint().setColor(color);
            return d;
        }

        /** Rounded rectangle with a stroke border and background fill. */
        public static Drawable roundedStroke(int cornerRadiusPx, int strokePx,
                                             int strokeColor, int bgColor) {
            // The corner radius and stroke width are applied as pixels, with no dp conversion.
            final GradientDrawable d = new GradientDrawable();
            d.setColor(bgColor);
            d.setShape(GradientDrawable.RECTANGLE);
            // setUseLevel(false) makes the shape draw in full regardless of the drawable's level.
            d.setUseLevel(false);
            d.setStroke(strokePx, strokeColor);
            d.setCornerRadius(cornerRadiusPx);
            return d;
        }

        /** Checkbox icon selector: picked icon when checked, unpicked icon otherwise. */
        public static StateListDrawable checkboxIcon(Context context) {
            // Both icons are loaded from resources on every call, so the context must be non-null.
            final Drawable checked = context.getResources()
                    .getDrawable(R.drawable.yzappsdk_icon_picked);
            final Drawable unchecked = context.getResources()
                    .getDrawable(R.drawable.yzappsdk_icon_unpicked);
            final StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { STATE_CHECKED_ATTR }, checked);
            selector.addState(new int[] {}, unchecked);
            return selector;
        }

        /**
         * Price button: three-state drawable.
         * <ul>
         *   <li>default → transparent background with gray stroke border</li>
         *   <li>selected → red (with discount) or orange background with matching border</li>
         *   <li>pressed / disabled → light gray background</li>
         * </ul>
         */
        public static StateListDrawable priceButtonSelector(boolean hasDiscount) {
            // The 1dp stroke and 3dp radius are converted once and shared by all three shapes.
            final int strokePx = Dimens.dpToPx(1);
            final int radiusPx = Dimens.dpToPx(3);

            final GradientDrawable normal = roundedRect(radiusPx);
            normal.setColor(Color.TRANSPARENT);
            normal.setStroke(strokePx, Colors.GRAY_MEDIUM);

            final GradientDrawable selected = roundedRect(radiusPx);
            if (hasDiscount) {
                selected.setStroke(strokePx, Colors.RED_BORDER);
                selected.setColor(Colors.RED_LIGHT);
            } else {
                selected.setStroke(strokePx, Colors.ORANGE_BORDER);
                selected.setColor(Colors.ORANGE_ACCENT);
            }

            final GradientDrawable unselectable = roundedRect(radiusPx);
            unselectable.setColor(Colors.GRAY_LIGHT);
            // The light gray fill gets a stroke in STROKE_LIGHT, whose zero alpha makes the border
            // invisible in the pressed and disabled states.
            unselectable.setStroke(strokePx, Colors.STROKE_LIGHT);

            final StateListDrawable sel = new StateListDrawable();
            // Entry order sets the priority: pressed first, then disabled, then selected. An
            // enabled, selected button that is not pressed fails the first two entries and shows
            // the red or orange shape; the same button while pressed shows the gray one.
            sel.addState(new int[] { STATE_PRESSED_ATTR }, unselectable);
            sel.addState(new int[] { STATE_NOT_ENABLED_ATTR }, unselectable);
            sel.addState(new int[] { STATE_SELECTED_ATTR }, selected);
            sel.addState(new int[] {}, normal);
            return sel;
        }

        /** Transparent when disabled, gray-bordered rounded rect otherwise. */
        public static StateListDrawable disabledSelector() {
            // The border has a 4dp radius and a 1dp GRAY_MEDIUM stroke over a transparent fill.
            final GradientDrawable border = borderedRect(4, Colors.GRAY_MEDIUM);
            final StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { STATE_NOT_ENABLED_ATTR }, new ColorDrawable(Color.TRANSPARENT));
            selector.addState(new int[] {}, border);
            return selector;
        }

        /** Disabled → light gray text, selected → white text, otherwise dark text. */
        public static ColorStateList textColorSelector() {
            // ColorStateList also takes the first matching state set, so a view that is both
            // disabled and selected gets TEXT_DISABLED rather than white.
            return new ColorStateList(
                    new int[][] {
                            new int[] { STATE_NOT_ENABLED_ATTR },
                            new int[] { STATE_SELECTED_ATTR },
                            new int[] {}
                    },
                    new int[] { Colors.TEXT_DISABLED, Color.WHITE, Colors.TEXT_DARK });
        }

        /** Checked → orange rounded background; unchecked → no drawable. */
        public static StateListDrawable redCheckSelector() {
            final GradientDrawable checked = roundedRect(Dimens.dpToPx(2));
            checked.setColor(Colors.ORANGE_ACCENT);

            final StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { STATE_CHECKED_ATTR }, checked);
            selector.addState(new int[] {}, null);
            return selector;
        }

        /** Pressed → translucent dark overlay; default → dark gray bg. */
        public static StateListDrawable overlaySelector() {
            final GradientDrawable pressed = roundedRect(0);
            pressed.setColor(Colors.OVERLAY);

            final GradientDrawable normal = roundedRect(0);
            normal.setColor(Colors.TEXT_DARK);

            final StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { STATE_PRESSED_ATTR }, pressed);
            selector.addState(new int[] {}, normal);
            return selector;
        }

        /** Two-tone text colors: checked=white, default=dark-gray. */
        public static ColorStateList checkedColorList() {
            return new ColorStateList(
                    new int[][] {
                            new int[] { STATE_CHECKED_ATTR },
                            new int[] {}
                    },
                    new int[] { Color.WHITE, Colors.TEXT_MEDIUM });
        }

        /**
         * Four-state text color list:
         * <ul>
         *   <li>not-enabled → Colors.TEXT_DISABLED</li>
         *   <li>pressed or selected → pressedColor</li>
         *   <li>default → normalColor</li>
         * </ul>
         */
        public static ColorStateList colorListWithPressed(int normalColor, int pressedColor) {
            // Pressed and selected share pressedColor. Because the not-enabled entry comes first,
            // a disabled view keeps TEXT_DISABLED even while pressed or selected.
            return new ColorStateList(
                    new int[][] {
                            new int[] { STATE_NOT_ENABLED_ATTR },
                            new int[] { STATE_PRESSED_ATTR },
                            new int[] { STATE_SELECTED_ATTR },
                            new int[] {}
                    },
                    new int[] { Colors.TEXT_DISABLED, pressedColor, pressedColor, normalColor });
        }

        /** Text color list: disabled → light gray, selected → white, default → normalColor. */
        public static ColorStateList colorListWithNormal(int normalColor) {
            // The priority matches textColorSelector, with the caller's color taking the place of
            // TEXT_DARK as the fallback.
            return new ColorStateList(
                    new int[][] {
                            new int[] { STATE_NOT_ENABLED_ATTR },
                            new int[] { STATE_SELECTED_ATTR },
                            new int[] {}
                    },
                    new int[] { Colors.TEXT_DISABLED, Color.WHITE, normalColor });
        }

        /** Solid rect selector: disabled → gray, pressed → darker red, default → red. */
        public static StateListDrawable shapeSelector() {
            final ShapeDrawable normal   = solidRect(Colors.RED_LIGHT);
            final ShapeDrawable pressed  = solidRect(Colors.RED_PRESSED);
            final ShapeDrawable disabled = solidRect(Colors.GRAY_DISABLED);

            final StateListDrawable selector = new StateListDrawable();
            // Disabled is checked before pressed, so touching a disabled view leaves it gray.
            selector.addState(new int[] { STATE_NOT_ENABLED_ATTR }, disabled);
            selector.addState(new int[] { STATE_PRESSED_ATTR }, pressed);
            selector.addState(new int[] {}, normal);
            return selector;
        }

        /** Same as {@link #shapeSelector()} but with orange color base. */
        public static StateListDrawable warmShapeSelector() {
            final ShapeDrawable normal   = solidRect(Colors.ORANGE);
            final ShapeDrawable pressed  = solidRect(Colors.ORANGE_PRESSED);
            final ShapeDrawable disabled = solidRect(Colors.GRAY_DISABLED);

            final StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { STATE_NOT_ENABLED_ATTR }, disabled);
            selector.addState(new int[] { STATE_PRESSED_ATTR }, pressed);
            selector.addState(new int[] {}, normal);
            return selector;
        }

        /** Stroke rounded rect selector: gray border on white normally, light border on gray when pressed or disabled. */
        public static StateListDrawable strokeSelector(int cornerRadiusPx, int strokePx) {
            // Both arguments are used as pixels, with no dp conversion.
            final Drawable normal  = roundedStroke(cornerRadiusPx, strokePx,
                    Colors.GRAY_MEDIUM, Color.WHITE);
            final Drawable pressed = roundedStroke(cornerRadiusPx, strokePx,
                    Colors.GRAY_BORDER, Colors.GRAY_LIGHT);

            final StateListDrawable selector = new StateListDrawable();
            // The disabled and pressed states share one drawable instance.
            selector.addState(new int[] { STATE_NOT_ENABLED_ATTR }, pressed);
            selector.addState(new int[] { STATE_PRESSED_ATTR }, pressed);
            selector.addState(new int[] {}, normal);
            return selector;
        }

        /** Solid oval GradientDrawable. */
        public static Drawable circle(int color) {
            // OVAL fills the drawable's bounds, so the result is a circle only when those bounds
            // are square.
            final GradientDrawable d = new GradientDrawable();
            d.setColor(color);
            d.setShape(GradientDrawable.OVAL);
            d.setUseLevel(false);
            return d;
        }

        /** Ripple approximation: transparent + dark when pressed. */
        public static StateListDrawable transparentRippleSelector() {
            final StateListDrawable sel = new StateListDrawable();
            sel.addState(new int[] { STATE_PRESSED_ATTR }, new ColorDrawable(Colors.RIPPLE));
            sel.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
            return sel;
        }

    }

    // ── View Utilities ─────────────────────────────────────────────

    public static class ViewUtils {
        /**
         * Fallback counter for generateId below API 17. It starts at 1, and its atomic type lets
         * concurrent callers share it.
         */
        private static final AtomicInteger idCounter = new AtomicInteger(1);

        /**
         * Generate a unique view ID that is compatible with all API levels.
         * Uses {@code View.generateViewId()} on API 17+ and falls back to
         * a manual counter on older devices.
         */
        @SuppressLint("NewApi")
        public static int generateId() {
            // JELLY_BEAN_MR1 is API 17, the first level with View.generateViewId; this check is
            // why the NewApi lint warning is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return View.generateViewId();
            } else {
                // Wrap back to 1 after 0xFFFFFF; retry until the compare-and-set succeeds
                int id;
                // Each pass returns the value it read and stores that value plus one. With the
                // counter at 5 the call returns 5 and leaves 6; at 0xFFFFFF it returns 0xFFFFFF
                // and leaves 1, so ids stay within 1 to 0xFFFFFF.
                do {
                    id = idCounter.get();
                    int next = id + 1;
                    if (next > 0xFFFFFF) next = 1;
                    if (idCounter.compareAndSet(id, next)) break;
                } while (true);
                return id;
            }
        }

        /**
         * Resolve a {@link View.MeasureSpec} size against an intrinsic size.
         * <ul>
         *   <li>{@code UNSPECIFIED} → {@code intrinsic}</li>
         *   <li>{@code AT_MOST} → {@code min(intrinsic, specSize)}</li>
         *   <li>{@code EXACTLY} → {@code specSize}</li>
         * </ul>
         */
        public static int resolveSpecSize(int spec, int intrinsic) {
            final int mode = View.MeasureSpec.getMode(spec);
            final int size = View.MeasureSpec.getSize(spec);
            switch (mode) {
                // An unknown mode falls through to the UNSPECIFIED branch and gets the intrinsic
                // size. For example, AT_MOST 300 with intrinsic 500 gives 300, and EXACTLY 300
                // with intrinsic 100 still gives 300.
                default:
                case View.MeasureSpec.UNSPECIFIED:
                    return intrinsic;
                case View.MeasureSpec.AT_MOST:
                    return Math.min(intrinsic, size);
                case View.MeasureSpec.EXACTLY:
                    return size;
            }
        }

        /** Whether any child of the group can scroll vertically in the given direction. */
        public static boolean hasScrollableChild(@NonNull final ViewGroup view, final int direction) {
            // Only direct children are checked, not deeper descendants, and the loop stops at the
            // first child that can scroll. As with View.canScrollVertically, a negative direction
            // asks about scrolling up and a positive one about scrolling down.
            final int count = view.getChildCount();
            boolean result = false;
            for (int i = 0; i < count; ++i) {
                final View child = view.getChildAt(i);
                if (child != null && ViewUtils.canScrollVertically(child, direction)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        public static boolean canScrollVertically(@NonNull final View view, final int direction) {
            // API 14 and later call the View method directly; older devices go through ViewCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return view.canScrollVertically(direction);
            } else {
                return ViewCompat.canScrollVertically(view, direction);
            }
        }

        /**
         * Resolve the current page URL from a context.  If the context is an
         * {@link Activity}, return the page URL extra of its intent;
         * otherwise return {@code null}.
         */
        public static String getPageUrl(@Nullable Context context) {
            // A null Context, or one that is not an Activity such as the application context,
            // yields null.
            if (context instanceof Activity) {
                return getPageUrl(((Activity) context).getIntent());
            }
            return null;
        }

        /**
         * Resolve the current page URL from an intent.
         * Extracts the page URL extra if present.
         */
        public static String getPageUrl(@Nullable Intent intent) {
            // getStringExtra also yields null when the extra is absent, so every caller gets
            // either a string or null.
            return intent == null ? null : intent.getStringExtra(Strings.PAGE_URL_EXTRA);
        }
    }
}
