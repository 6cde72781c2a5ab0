/*
 * Drives a sunny scene on views that already sit inside a given layout. The constructor finds nine
 * ImageViews and inflates one animator per view from the sunny_ resources. Each animator is bound
 * to its view and given the interpolator shared through IWheather. startAnim anchors four views at
 * their bottom edges, clears the translation of the other five and starts all nine animators, and
 * endAnim ends them. Construction must finish before either call.
 */
package com.belnevia.solrifen.campus.android.holder.home.wheather;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.solrifen.R;

public class Sunny implements IWheather {
    /**
     * Used only by initAnimator to inflate animator resources.
     */
    private Context context;
    private ImageView telegraphPole;
    private ImageView sunnyBgLarge;
    private ImageView sunnyBgSmall;
    private ImageView sunnyHalo1;
    private ImageView sunnyHalo2;
    private ImageView sunnyRound1;
    private ImageView sunnyRound2;
    private ImageView sunnyRound3;
    private ImageView sunnyMountainFar;

    private Animator telegraphPoleAnimator;
    private Animator sunnyBgLargeAnimator;
    private Animator sunnyBgSmallAnimator;
    private Animator sunnyMountainFarAnimator;
    private Animator sunnyHalo1Animator;
    private Animator sunnyHalo2Animator;
    private Animator sunnyRound1Animator;
    private Animator sunnyRound2Animator;
    private Animator sunnyRound3Animator;

    /**
     * Precondition: view must contain each of these ids as an ImageView, or the cast fails or a
     * field stays null. The order matters because initAnimator binds the animators to the views
     * that initView found.
     */
    public Sunny(Context context,View view){
        this.context = context;
        initView(view);
        initAnimator();
    }

    private void initView(View view) {
        telegraphPole = (ImageView)view.findViewById(R.id.telegraph_pole);
        sunnyBgLarge = (ImageView)view.findViewById(R.id.sunny_bg_large);
        sunnyBgSmall = (ImageView)view.findViewById(R.id.sunny_bg_small);
        sunnyMountainFar = (ImageView)view.findViewById(R.id.mountain_far);
        sunnyHalo1 = (ImageView)view.findViewById(R.id.halo1);
        sunnyHalo2 = (ImageView)view.findViewById(R.id.halo2);
        sunnyRound1 = (ImageView)view.findViewById(R.id.sunny_round1);
        sunnyRound2 = (ImageView)view.findViewById(R.id.sunny_round2);
        sunnyRound3 = (ImageView)view.findViewById(R.id.sunny_round3);
    }
    /**
     * Each view gets its own inflated animator, so separate Sunny objects never share running
     * state.
     */
    private void initAnimator(){
        telegraphPoleAnimator = AnimatorInflater.loadAnimator(context,R.animator.sunny_telegraph_pole);
        telegraphPoleAnimator.setTarget(telegraphPole);
        telegraphPoleAnimator.setInterpolator(interpolator);

        sunnyBgLargeAnimator = AnimatorInflater.loadAnimator(context,R.animator.sunny_bg_large);
        sunnyBgLargeAnimator.setTarget(sunnyBgLarge);
        sunnyBgLargeAnimator.setInterpolator(interpolator);

        sunnyBgSmallAnimator = AnimatorInflater.loadAnimator(context,R.animator.sunny_bg_small);
        sunnyBgSmallAnimator.setTarget(sunnyBgSmall);
        sunnyBgSmallAnimator.setInterpolator(interpolator);

        sunnyMountainFarAnimator = AnimatorInflater.loadAnimator(context,R.animator.sunny_mountain_far);
        sunnyMountainFarAnimator.setTarget(sunnyMountainFar);
        sunnyMountainFarAnimator.setInterpolator(interpolator);

        sunnyHalo1Animator = AnimatorInflater.loadAnimator(context,R.animator.sunny_halo1);
        sunnyHalo1Animator.setTarget(sunnyHalo1);
        sunnyHalo1Animator.setInterpolator(interpolator);

        sunnyHalo2Animator = AnimatorInflater.loadAnimator(context,R.animator.sunny_halo2);
        sunnyHalo2Animator.setTarget(sunnyHalo2);
        sunnyHalo2Animator.setInterpolator(interpolator);

        sunnyRound1Animator = AnimatorInflater.loadAnimator(context,R.animator.sunny_round1);
        sunnyRound1Animator.setTarget(sunnyRound1);
        sunnyRound1Animator.setInterpolator(interpolator);

        sunnyRound2Animator = AnimatorInflater.loadAnimator(context,R.animator.sunny_round2);
        sunnyRound2Animator.setTarget(sunnyRound2);
        sunnyRound2Animator.setInterpolator(interpolator);

        sunnyRound3Animator = AnimatorInflater.loadAnimator(context,R.animator.sunny_round3);
        sunnyRound3Animator.setTarget(sunnyRound3);
        sunnyRound3Animator.setInterpolator(interpolator);
    }
    @Override
    public void startAnim() {
        // A pivot at the measured height anchors any scale or rotation on the bottom edge. For a
        // pole measured 200 px tall, the pivot is y = 200. A view not yet measured has height 0,
        // which puts the pivot on its top edge instead.
        telegraphPole.setPivotY(telegraphPole.getMeasuredHeight());
        telegraphPole.invalidate();

        // Both backgrounds and the far mountain get the same bottom anchor as the pole.
        sunnyBgLarge.setPivotY(sunnyBgLarge.getMeasuredHeight());
        sunnyBgLarge.invalidate();

        sunnyBgSmall.setPivotY(sunnyBgSmall.getMeasuredHeight());
        sunnyBgSmall.invalidate();

        sunnyMountainFar.setPivotY(sunnyMountainFar.getMeasuredHeight());
        sunnyMountainFar.invalidate();

        // Only translation is reset for the halos and rounds, so alpha, scale and rotation keep
        // whatever the last run or endAnim left.
        sunnyHalo1.setTranslationX(0);
        sunnyHalo1.setTranslationY(0);
        sunnyHalo1.invalidate();

        sunnyHalo2.setTranslationX(0);
        sunnyHalo2.setTranslationY(0);
        sunnyHalo2.invalidate();

        sunnyRound1.setTranslationX(0);
        sunnyRound1.setTranslationY(0);
        sunnyRound1.invalidate();

        sunnyRound2.setTranslationX(0);
        sunnyRound2.setTranslationY(0);
        sunnyRound2.invalidate();

        sunnyRound3.setTranslationX(0);
        sunnyRound3.setTranslationY(0);
        sunnyRound3.invalidate();

        // All nine start in one call and run side by side, and any delays between them come from
        // the resources.
        telegraphPoleAnimator.start();
        sunnyBgLargeAnimator.start();
        sunnyBgSmallAnimator.start();
        sunnyMountainFarAnimator.start();
        sunnyHalo1Animator.start();
        sunnyHalo2Animator.start();
        sunnyRound1Animator.start();
        sunnyRound2Animator.start();
        sunnyRound3Animator.start();
    }

    @Override
    public void endAnim() {
        // end() jumps each animator to its final values, so the views hold that pose until the
        // next startAnim.
        telegraphPoleAnimator.end();
        sunnyBgLargeAnimator.end();
        sunnyBgSmallAnimator.end();
        sunnyMountainFarAnimator.end();
        sunnyHalo1Animator.end();
        sunnyHalo2Animator.end();
        sunnyRound1Animator.end();
        sunnyRound2Animator.end();
        sunnyRound3Animator.end();
    }
}
