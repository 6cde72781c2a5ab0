/*
 * Shows a list of image URIs as a banner: one image goes into an image stub, and two or more go
 * into a ViewPager with a page indicator over it, while a shadow bar is kept along the bottom
 * edge. The constructors build the pager, the child views and their layout params once.
 * setDataWithPosition then swaps which children are attached and feeds the adapter. The view's
 * height follows its width but is capped at the smaller screen side, which the adapter also uses
 * as its default image size.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.List;

public final class HybridBannerView extends RelativeLayout {
    /**
     * Height in dp of the bottom shadow bar; initLayouts converts it to pixels.
     */
    private static final int INDICATOR_HEIGHT = 42;

    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    public HybridBannerView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public HybridBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    /**
     * Returns the smaller of the default display's width and height in pixels, e.g. 1080 for a
     * 1080x1920 screen, so the value stays the same whichever way the device is turned.
     */
    static int getMinScreenSize(Context context) {
        WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
    }

    private void init(Context context) {
        initPager(context);
        initChildViews(context);
        initLayouts(context);
        onInit(context);
    }

    private void onInit(Context context) {
    }

    private PagerImageAdapter adapter;
    private ViewPager viewPager;
    private PageIndicator indicator;
    private ImageStub imageStub;
    private View bottomBar;
    private int maxWidth;

    /**
     * maxWidth caps the measured height in onMeasure. Looping is turned off, so the adapter's
     * count equals the number of images.
     */
    private void initPager(Context context) {
        maxWidth = getMinScreenSize(context);

        adapter = new PagerImageAdapter();
        adapter.setLoopEnabled(false);

        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initChildViews(Context context) {
        int padding = HybridStyles.Dimens.dpToPx(2.0F);

        indicator = new PageIndicator(context);
        indicator.setPadding(0, padding, 0, padding);
        indicator.setViewPager(viewPager);

        imageStub = new ImageStub(context);

        bottomBar = new View(context);
        bottomBar.setId(HybridStyles.ViewUtils.generateId());
        bottomBar.setBackgroundDrawable(HybridStyles.Drawables.shadowGradient());
    }

    /**
     * Only builds and assigns layout params; showViewPager, showSingleImage and
     * setDataWithPosition attach the views later. The bar and the indicator both align to the
     * parent's bottom, with the indicator centered and lifted 10 dp.
     */
    private void initLayouts(Context context) {
        int barHeight = HybridStyles.Dimens.dpToPx(INDICATOR_HEIGHT);
        int indicatorMargin = HybridStyles.Dimens.dpToPx(10.0F);

        LayoutParams barParams = new LayoutParams(MATCH_PARENT, barHeight);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        barParams.setMargins(0, 0, 0, 0);

        LayoutParams stubParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        stubParams.addRule(CENTER_IN_PARENT);

        LayoutParams indicParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        indicParams.addRule(ALIGN_PARENT_BOTTOM);
        indicParams.addRule(CENTER_HORIZONTAL);
        indicParams.bottomMargin = indicatorMargin;

        LayoutParams pagerParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        pagerParams.addRule(CENTER_IN_PARENT);

        bottomBar.setLayoutParams(barParams);
        imageStub.setLayoutParams(stubParams);
        indicator.setLayoutParams(indicParams);
        viewPager.setLayoutParams(pagerParams);
    }

    /**
     * Attaches the pager and indicator only when both are detached, clearing whatever else is
     * attached, such as the image stub.
     */
    private void showViewPager(Context context, List<String> images, int startPosition) {
        if (viewPager.getParent() == null && indicator.getParent() == null) {
            removeAllViews();

            addView(viewPager);
            addView(indicator);
        }

        // Picks an item near the adapter's middle whose position matches startPosition modulo the
        // image count. With 4 images and no looping, count is 4 and centerCount is 2;
        // startPosition 1 gives offset 1 and item 1, and startPosition 3 gives offset -1 and item
        // 3.
        if (images != null && !images.isEmpty()) {
            adapter.setData(images);
            int count = adapter.getCount();
            int centerCount = count >> 1;
            int offset = (centerCount - startPosition) % adapter.getDataSize();
            viewPager.setCurrentItem(centerCount - offset);
        }
    }

    /**
     * Replaces all children with the image stub unless the stub's image view already has a parent,
     * then loads the URI into the stub.
     */
    private void showSingleImage(Context context, String uri) {
        ImageView view = imageStub.getImageView();
        if (view == null || view.getParent() == null) {
            removeAllViews();
            addView(imageStub);
        }
        imageStub.setImageURI(uri);
    }

    public void setData(List<String> imageUris) {
        setDataWithPosition(imageUris, 0);
    }

    /**
     * A null or empty list is ignored and leaves the current children in place; a negative
     * startPosition becomes 0.
     */
    public void setDataWithPosition(List<String> images, int startPosition) {
        if (images != null && !images.isEmpty()) {
            if (startPosition < 0) startPosition = 0;

            final int size = images.size();
            final Context context = getContext();
            // The bar is detached first and added last so it is always the topmost child, drawn
            // over the image or the pager.
            if (bottomBar.getParent() != null) {
                removeView(bottomBar);
            }
            // A single image skips the pager entirely, so startPosition has no effect in that
            // case.
            if (size == 1) {
                showSingleImage(context, images.get(0));
            } else {
                showViewPager(context, images, startPosition);
            }
            addView(bottomBar);
        }
    }

    public void setBottomBarHidden(boolean hide) {
        bottomBar.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setIndicatorHidden(boolean hide) {
        indicator.setVisibility(hide ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width spec, capped at the smaller screen side
        int horizontal = resolveWidth(widthMeasureSpec);
        // E.g. on a 1080x1920 screen, an exact width of 1200 gives an exact height of 1080, while
        // a width of 720 passes the width spec through as the height, so the view measures 720
        // square.
        int squareSpec = widthMeasureSpec;
        if (horizontal > maxWidth) {
            squareSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, squareSpec);
    }

    /**
     * Returns the width spec's size, or the smaller screen side when the mode is UNSPECIFIED,
     * because that mode carries no usable size.
     */
    private int resolveWidth(int widthMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        final int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.UNSPECIFIED) {
            return getMinScreenSize(getContext());
        }
        return specSize;
    }
}
