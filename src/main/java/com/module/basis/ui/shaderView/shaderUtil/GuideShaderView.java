/*
 * Draws a full-size dimming layer with highlight shapes combined into it and guide images below
 * each shape. onDraw saves an offscreen layer, fills it with the background color, draws each
 * HighlightInfo as a rounded rectangle or oval with an XOR paint, draws the images, then restores
 * the layer onto the canvas. Highlights and images are not set at construction. Instead, the
 * OnGuideNoticeShow callback fires on each measure pass, and the owner uses it to call
 * setHighlights and setGuidImages, whose entries are paired by index.
 */
package com.module.basis.ui.shaderView.shaderUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.module.basis.R;
import com.module.basis.ui.shaderView.domain.HighlightInfo;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:遮罩控件
 */
public class GuideShaderView extends ImageView {
    // 效果的画笔实现
    private Paint mPaint;
    // 遮罩层的画笔
    private Paint mBGPaint;
    /**
     * Color filled into the offscreen layer on each draw; setBGColor changes it together with
     * mBGPaint.
     */
    private int mBGColor;
    // 淹蔽矩形数组数据信息，约定是单个控件的高亮
    private HighlightInfo[] highlights;
    // 图层处理
    private PaintFlagsDrawFilter mDrawFilter;
    /**
     * Decoded guide bitmaps, matched by position to the entries of highlights.
     */
    private List<Bitmap> mGuideImages;
    private boolean isFirstTime = true;

    public GuideShaderView(Context context) {
        this(context, null);
    }

    public GuideShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        // 遮罩背景颜色
        mBGPaint = new Paint();
        mBGColor = UIUtils.getResources().getColor(R.color.black_tran_C3);
        mBGPaint.setColor(mBGColor);
        // 遮罩透明区域效果的实现
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(20f);
        mPaint.setAntiAlias(true);
        // 边缘处理－变模糊
        // 内部处理-边界内缩的最大值
        mPaint.setMaskFilter(new BlurMaskFilter(UIUtils.dip2px(10), BlurMaskFilter.Blur.SOLID));
        // XOR combines the white fill with the dimmed layer rather than painting white over it;
        // this acts only on the offscreen layer saved in onDraw.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // 图层过度处理
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("初始化参数完成");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, so whatever the listener sets is reapplied each time the
        // view is measured.
        if(mOnGuideNoticeShow!=null){
            mOnGuideNoticeShow.onGuideNoticeShow(this.highlights);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("图层颜色" + mBGPaint.getColor());
        }
        // 1.创建新的图层
        int saveLayerCount = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        // 2.绘制的层的背景并抠出透明区域
        canvas.drawColor(mBGColor);
        // The layer saved above isolates this drawing: the XOR shapes combine only with the dim
        // color, not with the window content underneath, and restoreToCount then composites the
        // result.
        if (highlights != null && highlights.length != 0) {
            canvas.setDrawFilter(mDrawFilter);
            for (HighlightInfo highlight : highlights) {
                drawHighlight(canvas, highlight);
            }
        }
        // 图片绘制展示
        drawGuideImage(canvas);
        // 图层合并
        canvas.restoreToCount(saveLayerCount);
    }

    private void drawGuideImage(Canvas canvas) {
        if (mGuideImages != null && mGuideImages.size() != 0) {
            // Each image is placed directly under its highlight, stretched to the highlight's
            // width, with its height clamped to the space left below. For a 1000 px view, a
            // highlight bottom at 800 and a 300 px bitmap, sub is 200, so the image fills 800 to
            // 1000.
            for (int i = 0; i < highlights.length; i++) {
                float tempLeft = highlights[i].getHighlight().left;
                float tempRight = highlights[i].getHighlight().right;
                float tempTop = highlights[i].getHighlight().bottom;
                float sub = getHeight() - tempTop;
                float imageHeight = sub > mGuideImages.get(i).getHeight() ? mGuideImages.get(i).getHeight() : sub;
                RectF dis = new RectF(tempLeft, tempTop, tempRight, imageHeight + tempTop);
                canvas.drawBitmap(mGuideImages.get(i), null, dis, null);
            }
        }
    }

    /**
     * @param canvas    依据参数进行的绘制
     * @param highlight 圆角矩形或椭圆绘制
     */
    private void drawHighlight(Canvas canvas, HighlightInfo highlight) {
        // Styles other than RECT and OVAL draw nothing; rounded corners use a 10 dp radius.
        switch (highlight.mStyle) {
            case RECT:
                canvas.drawRoundRect(highlight.highlight, UIUtils.dip2px(10), UIUtils.dip2px(10), mPaint);
                break;
            case OVAL:
                canvas.drawOval(highlight.highlight, mPaint);
                break;
            default:
                break;
        }
    }

    /**
     * 设置高亮参数数组
     *
     * @param highlights
     */
    public void setHighlights(HighlightInfo[] highlights) {
        // 传递参数
        if (highlights != null && highlights.length != 0) {
            // A null or empty array is ignored, leaving the previous highlights in place.
            this.highlights = highlights;
        }
    }

    /**
     * 引导绘制的图片
     *
     * @param imageIDs
     */
    public void setGuidImages(int[] imageIDs) {
        if (imageIDs != null) {
            List<Bitmap> guideImages = new ArrayList<>();
            // Each resource ID is decoded anew on every call; a null array leaves the previous
            // images.
            for (int i : imageIDs) {
                guideImages.add(BitmapFactory.decodeResource(UIUtils.getResources(), i));
            }
            if (guideImages != null) {
                this.mGuideImages = guideImages;
            }
        }
    }

    /**
     * 获取背景色
     *
     * @return
     */
    public int getBGColor() {
        return mBGColor;
    }

    /**
     * 设置背景色
     *
     * @param BGColor
     */
    public void setBGColor(int BGColor) {
        this.mBGColor = BGColor;
        this.mBGPaint.setColor(this.mBGColor);
    }

    /**
     * 设置准备完成的监听，为了二次初始化准备
     */
    private OnGuideNoticeShow mOnGuideNoticeShow;
    public interface OnGuideNoticeShow{
        void onGuideNoticeShow(HighlightInfo[] mHighlight);
    }

    public void setOnGuideNoticeShow(OnGuideNoticeShow mOnGuideNoticeShow) {
        // A null listener is ignored, so an installed listener cannot be cleared this way.
        if (null != mOnGuideNoticeShow) {
            this.mOnGuideNoticeShow = mOnGuideNoticeShow;
        }
    }
}
