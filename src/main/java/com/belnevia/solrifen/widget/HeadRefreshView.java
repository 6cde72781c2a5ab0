/*
 * Header view for the pull-to-refresh layout. While the user pulls down, a circle and a square
 * outline are traced in proportion to how much of each is visible. A text line fades in once the
 * circle is half shown; it uses a caller-set string until the first finish, and a random proverb
 * after that. When refreshing starts, both outlines are drawn complete and spun in opposite
 * directions until a release short of the trigger height or onFinish ends the animators. After
 * each finish a new proverb is picked for the next pull.
 */
package com.belnevia.solrifen.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.belnevia.solrifen.R;

import java.util.Random;

import unnamed.StringUtils;

public class HeadRefreshView extends FrameLayout implements IHeaderView,ViewShowProgressObserver {

    private PullRefreshCircleView loadingViewInner;
    private PullRefreshRectView loadingViewOuter;
    private TextView refreshTextView;


    /**
     * Both animators are created once in init and reused for every refresh. startAnim starts them,
     * and onPullReleasing or onFinish ends them.
     */
    private ObjectAnimator animInner;
    private ObjectAnimator animOuter;



    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.refresh_head_view, null);

        refreshTextView = (TextView) rootView.findViewById(R.id.tv);
        loadingViewInner = (PullRefreshCircleView) rootView.findViewById(R.id.iv_loading_inner);
        loadingViewOuter = (PullRefreshRectView) rootView.findViewById(R.id.iv_loading_outer);

        addView(rootView);

        // The inner view turns 0 to -360 degrees (counter-clockwise) and the outer 0 to 360. Each
        // takes 2000 ms per turn and repeats until end() is called.
        animInner = ObjectAnimator.ofFloat(loadingViewInner, "rotation", 0f, -360f);
        animInner.setDuration(2000);
        animInner.setRepeatCount(ObjectAnimator.INFINITE);

        animOuter = ObjectAnimator.ofFloat(loadingViewOuter, "rotation", 0f, 360f);
        animOuter.setDuration(2000);
        animOuter.setRepeatCount(ObjectAnimator.INFINITE);

    }

    public void setTextColor(@ColorInt int textColor) {
        refreshTextView.setTextColor(textColor);
    }

    /**
     * Text shown while pulling. When it is null or empty, the next onPullingDown fills it with a
     * random proverb, and onFinish replaces it after every refresh.
     */
    private String pullDownStr = null;
    public void setPullDownStr(String str) {
        pullDownStr = str;
    }

    private static String[] proverbs = new String[]{
            "轻轻的我走了，正如我轻轻的来",
            "看得越多，越想看到更多",
            "恭喜你，再来一屏",
            "Keep Calm and Carry On",
            "学而不思则忘，思而不学则呆"
    };


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        //init random proverbs
        if ( StringUtils.isEmpty(pullDownStr)) {
            pullDownStr = randomProverbs();
        }

        refreshTextView.setText(pullDownStr);

        // One Rect is reused. getDrawingRect puts the full height in bounds.bottom, then
        // getLocalVisibleRect overwrites bounds with the part currently on screen.
        Rect bounds = new Rect();
        loadingViewInner.getDrawingRect(bounds);
        int innerHeight = bounds.bottom;
        loadingViewInner.getLocalVisibleRect(bounds);
        // Progress is only reported while the visible part starts at the view's top-left, that is,
        // while the view is revealed from the top down. For example, a 40px circle with 30px
        // visible reports 30/40: the outline is 75% drawn and the text alpha is 0.75*2-1 = 0.5.
        if (bounds.left == 0 && bounds.top == 0) {
            loadingViewInner.onProgress(bounds.bottom, innerHeight);

            // The text fade follows the inner circle only.
            this.onProgress(bounds.bottom, innerHeight);
        }

        loadingViewOuter.getDrawingRect(bounds);
        int outerHeight = bounds.bottom;
        loadingViewOuter.getLocalVisibleRect(bounds);
        if (bounds.left == 0 && bounds.top == 0) {
            loadingViewOuter.onProgress(bounds.bottom, outerHeight);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // A fraction below 1 means the pull was released before reaching the trigger height, so
        // the spinning animators are stopped.
        if (fraction < 1f) {
            animInner.end();
            animOuter.end();
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        // The text is taken out of layout while refreshing. onFinish makes it INVISIBLE, and
        // onProgress shows it again on the next pull.
        refreshTextView.setVisibility(View.GONE);

        // Passing 1/1 draws both outlines complete before they start spinning.
        loadingViewOuter.onProgress(1,1);
        loadingViewInner.onProgress(1,1);


        animInner.start();
        animOuter.start();
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        animInner.end();
        animOuter.end();
        refreshTextView.setVisibility(View.INVISIBLE);

        // The layout is told at once that the header animation ended, with no closing animation.
        // The next proverb is picked only after that.
        animEndListener.onAnimEnd();
        pullDownStr = randomProverbs();
    }



    private static String randomProverbs() {
        // Picks an index from 0 to proverbs.length - 1 with a fresh Random on each call.
        int i = new Random().nextInt(proverbs.length);
        return proverbs[i];
    }

    @Override
    public void reset() {
        // Shows the current string, which after a finish is the newly chosen proverb.
        refreshTextView.setText(pullDownStr);
    }

    @Override
    public void onProgress(int currentProgress, int maxProgress) {
        float fraction = ((float) currentProgress / maxProgress);
        // Below half, the text's visibility and alpha are left unchanged. From 0.5 to 1 the alpha
        // rises linearly from 0 to 1, so 0.5 gives 0, 0.75 gives 0.5 and 1 gives 1.
        if ( fraction >= 0.5f) {
            refreshTextView.setVisibility(View.VISIBLE);
            refreshTextView.setAlpha( fraction * 2 - 1);
        }
    }
}
