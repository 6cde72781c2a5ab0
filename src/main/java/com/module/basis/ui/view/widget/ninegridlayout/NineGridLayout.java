/*
 * Shows a list of image urls either as one sized image or as a grid of square cells, and leaves
 * image loading and click handling to subclasses. setUrlList copies the urls and calls
 * notifyDataSetChanged. That method removes all children, resizes this view through its own layout
 * params, and creates an image view per url. It then positions each one by calling layout() on it
 * directly and passes it to displayImage or displayOneImage. onLayout places nothing, so these
 * direct layout() calls are the only positioning the children get.
 */
package com.module.basis.ui.view.widget.ninegridlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.basis.R;
import com.module.basis.util.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格显示图片抽象类
 */
public abstract class NineGridLayout extends ViewGroup {

    protected Context mContext;
    private static final int MAX_COUNT = 9;//最大图片数(超过多余的隐藏)
    private static final float DEFUALT_SPACING = 3;//图片之间的间距
    private float mSpacing = DEFUALT_SPACING;
    /**
     * When false, the grid stops after the ninth image. When true, every url gets a cell and the
     * number of rows grows to fit.
     */
    private boolean mIsShowAll = false;//是否无论多少图片，都显示所有的图片
    private int mRows;//行
    private int mColumns;//列
    private int mTotalWidth;//要展示的总宽
    private int mSingleWidth;//多图时单个图片的宽度
    private int mSquareWidth;//正方形显示宽度

    /**
     * This is a copy that the layout owns, and setUrlList replaces its contents. Click callbacks
     * receive this same list object.
     */
    private List<String> mUrlList = new ArrayList<>();
    private LayoutParams params, singleParams;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the spacing dimension from the styleable attribute spelled sapcing, and falls back
        // to 3 when it is absent. init does not reset mSpacing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = ta.getDimension(R.styleable.NineGridLayout_sapcing, DEFUALT_SPACING);
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        //最大区间的宽
        mTotalWidth = UIUtils.dip2px(250);
        //多图时单个图片的大小
        mSingleWidth = UIUtils.dip2px(80);
        //一张图片正方形大小
        mSquareWidth = UIUtils.dip2px(165);
        // The list is always empty at construction, so the view starts hidden until setUrlList
        // supplies urls.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
        params = new LayoutParams(mSingleWidth, mSingleWidth);
        singleParams = new LayoutParams(mSquareWidth, mSquareWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Positions no children. Each child keeps the bounds set by its own layout() call.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * This only stores the value, like setIsShowAll. The new value takes effect at the next
     * notifyDataSetChanged.
     */
    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
    }


    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }


    /**
     * Picks the scale type and size from the current list size. One url gets CENTER_INSIDE at the
     * square size, and more urls get CENTER_CROP at the cell size. The click listener captures
     * index and url when the view is created.
     */
    private RatioImageView createImageView(final int index, final String url) {
        final RatioImageView imageView = new RatioImageView(mContext);
        if (mUrlList.size() == 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(singleParams);
        } else if (mUrlList.size() > 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
        }
        imageView.setBackgroundColor(UIUtils.getColor(R.color.cirlce_img_bg));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(index, url, mUrlList);
            }
        });
        return imageView;
    }

    /**
     * A null or empty list only hides the view, and the old urls and children stay in place.
     */
    public void setUrlList(List<String> urlList) {
        if (getListSize(urlList) == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.mUrlList.clear();
            this.mUrlList.addAll(urlList);
            notifyDataSetChanged();
        }
    }

    /**
     * 从url中解析出的宽、高计算单张图片的显示尺寸
     */
    private int[] getImgInfo(String[] result) {
        // Needs exactly four parts from the split url, and parses parts 1 and 2 as width and
        // height. Any other count returns null. The longer side becomes mSquareWidth, and the
        // shorter side is scaled to match but kept at 60dp or more. For example, width 200 and
        // height 400 give mSquareWidth/2 by mSquareWidth. A non-numeric part makes Integer.valueOf
        // throw NumberFormatException.
        int[] sizes = new int[2];
        if (result != null && result.length == 4) {
            int width = Integer.valueOf(result[1]);
            int height = Integer.valueOf(result[2]);
            if (height > width) {
                sizes[0] = mSquareWidth * width / height;
                sizes[1] = mSquareWidth;
                sizes[0] = sizes[0] < UIUtils.dip2px(60) ? UIUtils.dip2px(60) : sizes[0];
            } else if (height < width) {
                sizes[0] = mSquareWidth;
                sizes[1] = mSquareWidth * height / width;
                sizes[1] = sizes[1] < UIUtils.dip2px(60) ? UIUtils.dip2px(60) : sizes[1];
            } else if (height == width) {
                sizes[0] = mSquareWidth;
                sizes[1] = mSquareWidth;
            }
        } else {
            sizes = null;
        }
        return sizes;
    }

    public static boolean imgIsLong(int w, int h) {
        boolean isLongY = false;
        // Screen sizes are converted from pixels to dp, and w and h are compared with them as
        // given. The result is true only when the longer side exceeds the matching screen side and
        // is more than 2.75 times the shorter side. For example, 300 by 1000 on a 700dp-tall
        // screen gives a ratio of 3.33, so true. Square sizes take the height branch.
        int screenHeight = UIUtils.px2dip(UIUtils.getScreenHeight());
        int screenWidth = UIUtils.px2dip(UIUtils.getScreenWidth());
        if (w > h) {
            if (w > screenWidth) {
                double wh = (double) w / h;
                isLongY = wh > 2.75 ? true : false;
            }
        } else {
            if (h > screenHeight) {
                double hw = (double) h / w;
                isLongY = hw > 2.75 ? true : false;
            }
        }
        return isLongY;
    }

    public void notifyDataSetChanged() {
        this.removeAllViews();
        int size = getListSize(mUrlList);
        if (size > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        if (size == 1) {// 单张图片显示结果分析
            String url = mUrlList.get(0);
            String[] result = null;
            int[] imgSize = null;
            // A size is read from the url only when it contains _x. Otherwise result stays null
            // and displayOneImage must find the size itself.
            if (!TextUtils.isEmpty(url) && url.contains("_x")) {
                result = url.split("_x");
                imgSize = getImgInfo(result);
            }
            RatioImageView oneIv = createImageView(0, url);
            // Edits this view's existing layout params in place, so they must already be set, for
            // example by inflation.
            LayoutParams lps = getLayoutParams();
            if (imgSize != null && imgSize.length == 2) {
                lps.width = imgSize[0];
                lps.height = imgSize[1];
                setLayoutParams(lps);
                // isBase true tells displayOneImage the size has already been applied. The badge
                // is added after the image so it draws on top, and the gif check wins over the
                // long-image check.
                oneIv.layout(0, 0, imgSize[0], imgSize[1]);
                addView(oneIv);
                displayOneImage(oneIv, url, result, true);
                if (url.toLowerCase().endsWith(".gif")) {
                    addImgLogo(imgSize[0], imgSize[1], "动图");
                } else if (imgIsLong(Integer.valueOf(result[1]), Integer.valueOf(result[2]))) {
                    addImgLogo(imgSize[0], imgSize[1], "长图");
                }
            } else {
                // Without a size in the url, the view starts at the full square size. A subclass
                // can resize it later through setOneImageLayoutParams.
                lps.height = mSquareWidth;
                lps.width = mSquareWidth;
                setLayoutParams(lps);
                oneIv.layout(0, 0, mSquareWidth, mSquareWidth);
                addView(oneIv);
                displayOneImage(oneIv, url, result, false);
            }
        } else {
            // Runs for two or more urls, and also for an empty list, in which case no child is
            // added.
            generateChildrenLayout(size);
            layoutParams();
            for (int i = 0; i < size; i++) {
                String url = mUrlList.get(i);
                if (!mIsShowAll) {
                    // Indices 0 to 7 are added normally, and index 8 is added and then ends the
                    // loop, so at most nine cells appear.
                    if (i < MAX_COUNT - 1) {
                        RatioImageView iv = createImageView(i, url);
                        layoutImageView(iv, i, url);
                    } else {//最多显示MAX_COUNT张
                        RatioImageView iv = createImageView(i, url);
                        layoutImageView(iv, i, url);
                        break;
                    }
                } else {
                    RatioImageView iv = createImageView(i, url);
                    layoutImageView(iv, i, url);
                }
            }
        }
    }

    private void layoutParams() {
        int singleWidth = mSingleWidth;
        LayoutParams params = getLayoutParams();
        // The total size is the cells plus the gaps between them. For example, 3 columns of 80dp
        // with spacing 3 give 240dp plus 6.
        params.width = (int) (singleWidth * mColumns + mSpacing * (mColumns - 1));
        params.height = (int) (singleWidth * mRows + mSpacing * (mRows - 1));
        setLayoutParams(params);
    }


    /**
     * Called by a subclass once the real image size is known. It resizes both the child and this
     * view, and any url ending in gif, with or without a dot, gets the animated badge.
     */
    protected void setOneImageLayoutParams(RatioImageView oneIv, int width, int height, boolean isLongY, String url) {
        oneIv.setLayoutParams(new LayoutParams(width, height));
        oneIv.layout(0, 0, width, height);
        LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        if (url.toLowerCase().endsWith("gif")) {
            addImgLogo(width, height, "动图");
        } else if (isLongY) {
            addImgLogo(width, height, "长图");
        }
    }

    private void addImgLogo(int w, int h, String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(UIUtils.dip2px(4), UIUtils.dip2px(1), UIUtils.dip2px(4), UIUtils.dip2px(1));
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_img_type);
        // Places a 28dp by 16dp badge with its bottom-right corner at (w, h), so callers pass the
        // image's right and bottom edges.
        textView.layout(w - UIUtils.dip2px(28), h - UIUtils.dip2px(16), w, h);
        addView(textView);
    }

    private void layoutImageView(RatioImageView imageView, int i, final String url) {
        // The cell size always splits mTotalWidth into three cells with two gaps, whatever the
        // column count. findPosition depends on generateChildrenLayout having run first.
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        int[] position = findPosition(i);
        int rowNum = position[0];
        int columnNum = position[1];
        int imgLeft = (int) ((singleWidth + mSpacing) * columnNum);
        int imgTop = (int) ((singleWidth + mSpacing) * rowNum);
        int imgRight = imgLeft + singleWidth;
        int imgBottom = imgTop + singleWidth;
        imageView.layout(imgLeft, imgTop, imgRight, imgBottom);
        addView(imageView);
        if (url.toLowerCase().endsWith(".gif")) {
            addImgLogo(imgRight, imgBottom, "动图");
        }
        displayImage(imageView, url);
    }

    /**
     * 计算要显示的行数，列数
     */
    private void generateChildrenLayout(int length) {
        // Examples: 2 urls give 1×2, 4 give 2×2, and 5 or 6 give 2×3. Seven or more give 3×3, or
        // ceil(n/3) rows with show-all, so 10 urls give 4 rows.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / mColumns;
                if (length % mColumns > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }
        }
    }

    /**
     * 计算每个图片所在的行、列（从0开始）
     */
    private int[] findPosition(int childNum) {
        // Returns row childNum / mColumns and column childNum % mColumns. For example, index 3 in
        // a two-column grid gives row 1, column 1. The break only leaves the inner loop. An index
        // outside the grid leaves both values at 0.
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//행
                    position[1] = j;//열
                    break;
                }
            }
        }
        return position;
    }

    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * 미리보기 모드에서 이미지 표시
     */
    protected abstract void displayImage(RatioImageView imageView, String url);

    /**
     * 미리보기 mode의 1장 이미지 표시
     */
    protected abstract boolean displayOneImage(final RatioImageView imageView, final String url, String[] result, boolean isBase);


    /**
     * 이미지 클릭
     *
     * @param index   num
     * @param url     url
     * @param allList all data
     */
    protected abstract void onClickImage(int index, String url, List<String> allList);
}
