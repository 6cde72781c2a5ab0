/*
 * Drives a rainy scene on views that already sit inside a given layout. The constructor finds
 * twelve ImageViews, a boat, a ground strip, a tree, two clouds and seven drops. It then inflates
 * one animator per view, binds the animator to that view and gives it the interpolator shared
 * through IWheather. startAnim restores each view's start pose and then starts all twelve
 * animators together. endAnim ends them, and construction must finish before either call.
 */
package com.belnevia.solrifen.campus.android.holder.home.wheather;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.solrifen.R;

public class Rain implements IWheather {

    /**
     * Used only by initAnimator to inflate animator resources.
     */
    private Context context;
    private ImageView boat;
    private ImageView ground2;
    private ImageView tree;
    private ImageView cloud2;
    private ImageView cloud1;
    private ImageView drop1;
    private ImageView drop2;
    private ImageView drop3;
    private ImageView drop4;
    private ImageView drop5;
    private ImageView drop6;
    private ImageView drop7;

    private Animator boatAnimator;
    private Animator ground2Animator;
    private Animator treeAnimator;
    private Animator cloud1Animator;
    private Animator cloud2Animator;
    private Animator drop1Animator;

    private Animator drop2Animator;
    private Animator drop3Animator;
    private Animator drop4Animator;
    private Animator drop5Animator;
    private Animator drop6Animator;
    private Animator drop7Animator;

    /**
     * Precondition: view must contain every rain_ id as an ImageView, or the cast fails or a field
     * stays null. The order matters because the animators are bound to the views that initView
     * finds.
     */
    public Rain(Context context, View view) {
        this.context = context;
        initView(view);
        initAnimator();
    }

    private void initView(View view) {
        boat = (ImageView) view.findViewById(R.id.rain_boat);
        ground2 = (ImageView) view.findViewById(R.id.rain_ground2);
        tree = (ImageView) view.findViewById(R.id.rain_tree);

        cloud1 = (ImageView) view.findViewById(R.id.rain_cloud1);
        cloud2 = (ImageView) view.findViewById(R.id.rain_cloud2);

        drop1 = (ImageView) view.findViewById(R.id.rain_drop1);
        drop2 = (ImageView) view.findViewById(R.id.rain_drop2);
        drop3 = (ImageView) view.findViewById(R.id.rain_drop3);
        drop4 = (ImageView) view.findViewById(R.id.rain_drop4);
        drop5 = (ImageView) view.findViewById(R.id.rain_drop5);
        drop6 = (ImageView) view.findViewById(R.id.rain_drop6);
        drop7 = (ImageView) view.findViewById(R.id.rain_drop7);
    }

    /**
     * Each view gets its own inflated animator, so several Rain objects keep separate running
     * state while sharing the interface's interpolator.
     */
    private void initAnimator() {
        boatAnimator = AnimatorInflater.loadAnimator(context, R.animator.rain_boat);
        boatAnimator.setTarget(boat);
        boatAnimator.setInterpolator(interpolator);

        ground2Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_ground2);
        ground2Animator.setTarget(ground2);
        ground2Animator.setInterpolator(interpolator);

        treeAnimator = AnimatorInflater.loadAnimator(context, R.animator.rain_tree);
        treeAnimator.setTarget(tree);
        treeAnimator.setInterpolator(interpolator);

        cloud1Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_cloud1);
        cloud1Animator.setTarget(cloud1);
        cloud1Animator.setInterpolator(interpolator);

        cloud2Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_cloud2);
        cloud2Animator.setTarget(cloud2);
        cloud2Animator.setInterpolator(interpolator);

        drop1Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop1);
        drop1Animator.setTarget(drop1);
        drop1Animator.setInterpolator(interpolator);

        drop2Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop2);
        drop2Animator.setTarget(drop2);
        drop2Animator.setInterpolator(interpolator);

        drop3Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop3);
        drop3Animator.setTarget(drop3);
        drop3Animator.setInterpolator(interpolator);

        drop4Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop4);
        drop4Animator.setTarget(drop4);
        drop4Animator.setInterpolator(interpolator);

        drop5Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop5);
        drop5Animator.setTarget(drop5);
        drop5Animator.setInterpolator(interpolator);

        drop6Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop6);
        drop6Animator.setTarget(drop6);
        drop6Animator.setInterpolator(interpolator);

        drop7Animator = AnimatorInflater.loadAnimator(context, R.animator.rain_drop7);
        drop7Animator.setTarget(drop7);
        drop7Animator.setInterpolator(interpolator);
    }

    @Override
    public void startAnim() {
        // Only horizontal translation is reset for the boat, so any other property keeps what the
        // last run or endAnim left.
        boat.setTranslationX(0);
        boat.invalidate();

        // A vertical scale of 0 flattens ground2 to no height, so it draws nothing until its
        // animator scales it up. The pivot is not touched, so that growth runs about whatever
        // pivot the view already has.
        ground2.setScaleY(0);
        ground2.invalidate();

        // Only the tree's vertical offset is cleared, and both clouds below get only their
        // horizontal offset cleared.
        tree.setTranslationY(0);
        tree.invalidate();

        cloud1.setTranslationX(0);
        cloud1.invalidate();

        cloud2.setTranslationX(0);
        cloud2.invalidate();

        // Each drop becomes fully opaque and goes back to its layout spot, which undoes any fade
        // or fall from the last run. Without the alpha reset, a drop that a run left at alpha 0
        // would stay invisible.
        drop1.setAlpha(1f);
        drop1.setTranslationX(0);
        drop1.setTranslationY(0);
        drop1.invalidate();

        drop2.setAlpha(1f);
        drop2.setTranslationX(0);
        drop2.setTranslationY(0);
        drop2.invalidate();

        drop3.setAlpha(1f);
        drop3.setTranslationX(0);
        drop3.setTranslationY(0);
        drop3.invalidate();

        drop4.setAlpha(1f);
        drop4.setTranslationX(0);
        drop4.setTranslationY(0);
        drop4.invalidate();

        drop5.setAlpha(1f);
        drop5.setTranslationX(0);
        drop5.setTranslationY(0);
        drop5.invalidate();

        drop6.setAlpha(1f);
        drop6.setTranslationX(0);
        drop6.setTranslationY(0);
        drop6.invalidate();

        drop7.setAlpha(1f);
        drop7.setTranslationX(0);
        drop7.setTranslationY(0);
        drop7.invalidate();

        // Started one after another in one call, so they run at the same time, and any staggering
        // between drops comes from the resources.
        boatAnimator.start();
        ground2Animator.start();
        treeAnimator.start();
        cloud1Animator.start();
        cloud2Animator.start();
        drop1Animator.start();
        drop2Animator.start();
        drop3Animator.start();
        drop4Animator.start();
        drop5Animator.start();
        drop6Animator.start();
        drop7Animator.start();
    }

    @Override
    public void endAnim() {
        // end() jumps each animator to its final values, so the views hold that pose until
        // startAnim resets them.
        boatAnimator.end();
        ground2Animator.end();
        treeAnimator.end();
        cloud1Animator.end();
        cloud2Animator.end();
        drop1Animator.end();
        drop2Animator.end();
        drop3Animator.end();
        drop4Animator.end();
        drop5Animator.end();
        drop6Animator.end();
        drop7Animator.end();
    }
}
