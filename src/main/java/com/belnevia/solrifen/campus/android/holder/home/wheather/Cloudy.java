/*
 * Drives a cloudy scene on views that already sit inside a given layout. The constructor finds
 * nine ImageViews and then inflates one animator per view from the animator resources. Each
 * animator is bound to its view and given the single interpolator that IWheather shares. startAnim
 * puts the views back into a fixed start pose and then starts all nine animators, and endAnim ends
 * them. Both calls use the animator fields, so construction must finish first.
 */
package com.belnevia.solrifen.campus.android.holder.home.wheather;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.solrifen.R;

public class Cloudy implements IWheather {

    /**
     * Used only by initAnimator to inflate animator resources, so it is set before initAnimator
     * runs.
     */
    private Context context;
    private ImageView tree;
    private ImageView meadow1;
    private ImageView meadow2;
    private ImageView meadow3;
    private ImageView meadow4;
    private ImageView mow;
    private ImageView sun;
    private ImageView cloudBigRoundSun;
    private ImageView cloudSmallRoundSun;

    private Animator sunAnimator;
    private Animator cloudBigRoundSunAnimator;
    private Animator cloudSmallRoundSunAnimator;
    private Animator mowAnimator;
    private Animator treeAnimator;
    private Animator meadow1Animator;
    private Animator meadow2Animator;
    private Animator meadow3Animator;
    private Animator meadow4Animator;

    /**
     * Precondition: view must contain every cloudy_ id as an ImageView, or the cast fails or a
     * field stays null. initView runs first because initAnimator binds each animator to the views
     * it found.
     */
    public Cloudy(Context context, View view){
        this.context = context;
        initView(view);
        initAnimator();
    }

    private void initView(View view) {
        tree = (ImageView)view.findViewById(R.id.cloudy_tree);
        meadow1 = (ImageView)view.findViewById(R.id.cloudy_meadow1);
        meadow2 = (ImageView)view.findViewById(R.id.cloudy_meadow2);
        meadow3 = (ImageView)view.findViewById(R.id.cloudy_meadow3);
        meadow4 = (ImageView)view.findViewById(R.id.cloudy_meadow4);
        mow = (ImageView)view.findViewById(R.id.cloudy_mow);
        sun = (ImageView)view.findViewById(R.id.cloudy_sun);
        cloudBigRoundSun = (ImageView)view.findViewById(R.id.cloudy_round_cloud_big);
        cloudSmallRoundSun = (ImageView)view.findViewById(R.id.cloudy_round_cloud_small);
    }

    /**
     * Each view gets its own freshly inflated animator, so two Cloudy objects never share running
     * state, though all animators share one interpolator object.
     */
    private void initAnimator(){
        treeAnimator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_tree);
        treeAnimator.setTarget(tree);
        treeAnimator.setInterpolator(interpolator);

        meadow1Animator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_meadow1);
        meadow1Animator.setTarget(meadow1);
        meadow1Animator.setInterpolator(interpolator);

        meadow2Animator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_meadow2);
        meadow2Animator.setTarget(meadow2);
        meadow2Animator.setInterpolator(interpolator);

        meadow3Animator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_meadow3);
        meadow3Animator.setTarget(meadow3);
        meadow3Animator.setInterpolator(interpolator);

        meadow4Animator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_meadow4);
        meadow4Animator.setTarget(meadow4);
        meadow4Animator.setInterpolator(interpolator);

        mowAnimator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_mow);
        mowAnimator.setTarget(mow);
        mowAnimator.setInterpolator(interpolator);

        sunAnimator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_sun);
        sunAnimator.setTarget(sun);
        sunAnimator.setInterpolator(interpolator);

        cloudBigRoundSunAnimator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_round_cloud_big);
        cloudBigRoundSunAnimator.setTarget(cloudBigRoundSun);
        cloudBigRoundSunAnimator.setInterpolator(interpolator);

        cloudSmallRoundSunAnimator = AnimatorInflater.loadAnimator(context,R.animator.cloudy_round_cloud_small);
        cloudSmallRoundSunAnimator.setTarget(cloudSmallRoundSun);
        cloudSmallRoundSunAnimator.setInterpolator(interpolator);
    }

    @Override
    public void startAnim() {

        // Translations go back to zero so each run starts from the layout position, not from where
        // endAnim or the previous run left the view.
        tree.setTranslationX(0);
        tree.setTranslationY(0);
        tree.invalidate();

        // Setting the pivot to the measured height anchors any scale or rotation on the bottom
        // edge. For a meadow measured 80 px tall, the pivot is y = 80. Before the first measure
        // pass the height is 0, which puts the pivot on the top edge instead.
        meadow1.setPivotY(meadow1.getMeasuredHeight());
        meadow1.invalidate();

        meadow2.setPivotY(meadow2.getMeasuredHeight());
        meadow2.invalidate();

        meadow3.setPivotY(meadow3.getMeasuredHeight());
        meadow3.invalidate();

        meadow4.setPivotY(meadow4.getMeasuredHeight());
        meadow4.invalidate();

        mow.setTranslationX(0);
        mow.setTranslationY(0);
        mow.invalidate();

        sun.setTranslationX(0);
        sun.setTranslationY(0);
        // The sun and both clouds start fully transparent, so they stay hidden unless their
        // animators raise alpha.
        sun.setAlpha(0f);
        sun.invalidate();

        cloudBigRoundSun.setTranslationX(0);
        cloudBigRoundSun.setTranslationY(0);
        cloudBigRoundSun.setAlpha(0f);
        cloudBigRoundSun.invalidate();

        cloudSmallRoundSun.setTranslationX(0);
        cloudSmallRoundSun.setTranslationY(0);
        cloudSmallRoundSun.setAlpha(0f);
        cloudSmallRoundSun.invalidate();



        // All nine start in the same call, so they run side by side, and any offsets between them
        // come from the resources.
        treeAnimator.start();
        meadow1Animator.start();
        meadow2Animator.start();
        meadow3Animator.start();
        meadow4Animator.start();
        mowAnimator.start();
        sunAnimator.start();
        cloudBigRoundSunAnimator.start();
        cloudSmallRoundSunAnimator.start();
    }

    @Override
    public void endAnim() {
        // end() jumps each animator to its final values, so the views keep their end pose until
        // the next startAnim resets them.
        treeAnimator.end();
        meadow1Animator.end();
        meadow2Animator.end();
        meadow3Animator.end();
        meadow4Animator.end();
        mowAnimator.end();
        sunAnimator.end();
        cloudBigRoundSunAnimator.end();
        cloudSmallRoundSunAnimator.end();
    }
}
