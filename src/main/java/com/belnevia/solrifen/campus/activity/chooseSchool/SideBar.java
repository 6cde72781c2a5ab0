/*
 * Draws a vertical strip of index letters, one 22dp row each, and turns touches on it into letter
 * picks. setSortTextSize replaces and sorts the letters, then asks for a new measure and draw.
 * onMeasure sizes the view to fit the rows exactly. dispatchTouchEvent maps the finger's y to a
 * row, records it in choose so that onDraw paints it white, and reports it to the listener and the
 * optional dialog TextView. Lifting or cancelling the touch clears the highlight and hides the
 * dialog.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.Arrays;

public class SideBar extends View {
    /**
     * Defaults to a single "#" row, so the view has one row until letters are set.
     */
    public String[] mSortTextSize = {"#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted row, or -1 when no touch is active. It also suppresses repeat
     * callbacks while the finger stays within one row.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private int mColor;
    private TextView mTextDialog;

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mColor = UIUtils.getColor(R.color.sidebar);
    }

    public void setSortTextSize(String[] sortTextSize){
        mSortTextSize = sortTextSize;
        // Arrays.sort reorders the caller's array in place, because the field holds that same
        // array; in natural String order "#" comes before the letters.
        if(sortTextSize != null && sortTextSize.length != 0){
            /**
             * 排序
             * */
            Arrays.sort(mSortTextSize);
        }
        requestLayout();   //请求重新布局
        invalidate();      //刷新布局
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按字母个数测量自身高度
        if(mSortTextSize != null && mSortTextSize.length != 0) {  //这里的判断通过非空否则报错
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int itemHeight = UIUtils.dip2px(22); //计算高度
            int count = mSortTextSize.length;  //得到数组的长度
            // Height ignores the parent's height spec: 26 letters at 22dp give 572dp.
            int height = count * itemHeight;  //高度 = 字母个数 × 每项高度
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {//绘制字母
        super.onDraw(canvas);
        int width = getWidth();
        String[] letters = mSortTextSize;

        if(letters != null && letters.length != 0){  //如果不为空才设置
        int itemHeight = UIUtils.dip2px(22); //计算高度
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(mColor);    //设置颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD);   // 设置粗体
            paint.setAntiAlias(true); // 设置抗锯齿
            paint.setTextSize(34);   //设置字体大小

            if (i == choose) {          //如果为选择就重新设置
                paint.setColor(Color.WHITE); // 设置白色
                paint.setFakeBoldText(true); //设置假粗体
            }

            float xPos = (width - paint.measureText(letters[i])) / 2; //measureText测量字母宽度，水平居中
            // The baseline sits 11/16 of the way down each row, using integer math; with 66px
            // rows, row 2 draws at 132 + 45 = 177.
            float yPos = itemHeight * i + itemHeight * 11 / 16;     //画到canvas上的坐标
            canvas.drawText(letters[i], xPos, yPos, paint);  // 绘制字母
            // Reset clears the white colour and fake bold so they do not carry over to the next
            // letter.
            paint.reset(); // 重置画笔
        }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();                   //获取点击的Y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Example: with height 220, 10 letters and y 75, this gives 3.4, truncated to row 3. The
        // cast truncates toward zero, so a touch just above the top still gives 0; a y at or past
        // the bottom gives the array length and is rejected below.
        final int touchedIndex = (int) (y / getHeight() * mSortTextSize.length);    //通过点击，高度求出对应的字母索引

        switch (action) {
            case MotionEvent.ACTION_UP:                 //当手指释放
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));   //恢复透明背景
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            // Every action other than ACTION_UP and ACTION_CANCEL comes here, including ACTION_DOWN and ACTION_MOVE.
            default:
                setBackgroundResource(R.drawable.basis_module_sidebar_background);  //没有松手前  设置成View的背景
                if (oldChoose != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < mSortTextSize.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(mSortTextSize[touchedIndex]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(mSortTextSize[touchedIndex]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = touchedIndex;
                        invalidate();
                    }
                }

                break;
        }
        // Returning true consumes every event, so the strip keeps receiving the whole gesture
        // through to the up or cancel.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }


}
