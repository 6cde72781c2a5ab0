/*
 * Drives the Yin scene on views that already sit inside a given layout. The constructor finds ten
 * ImageViews and inflates one animator per view from the yin_ resources. Each animator is bound to
 * its view and given the interpolator shared through IWheather. startAnim starts all ten animators
 * without first resetting any view, and endAnim ends them. Construction must finish before either
 * call.
 */
package com.belnevia.solrifen.campus.android.holder.home.wheather;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.solrifen.R;

public class Yin implements IWheather {
    /**
     * Used only by initAnimator to inflate animator resources.
     */
    private Context context;
    private ImageView sun;
    private ImageView cloudBack;
    private ImageView cloudBig;
    private ImageView cloudSmall;
    private ImageView beacon;
    private ImageView cloudPier;
    private ImageView ground1;
    private ImageView ground2;
    private ImageView ground3;
    private ImageView ground4;

    private Animator ground1Animator;
    private Animator ground2Animator;
    private Animator ground3Animator;
    private Animator ground4Animator;
    private Animator cloudPierAnimator;
    private Animator beaconAnimator;
    private Animator cloudSmallAnimator;
    private Animator cloudBigAnimator;
    private Animator cloudBackAnimator;
    private Animator sunAnimator;

    /**
     * Precondition: view must contain every yin_ id as an ImageView, or the cast fails or a field
     * stays null. initView has to run first because initAnimator binds each animator to those
     * views.
     */
    public Yin(Context context,View view){
        this.context = context;
        initView(view);
        initAnimator();
    }

    private void initView(View view) {
        ground1 = (ImageView)view.findViewById(R.id.yin_ground1);
        ground2 = (ImageView)view.findViewById(R.id.yin_ground2);
        ground3 = (ImageView)view.findViewById(R.id.yin_ground3);
        ground4 = (ImageView)view.findViewById(R.id.yin_ground4);
        cloudPier = (ImageView)view.findViewById(R.id.yin_cloud_pier);
        beacon = (ImageView)view.findViewById(R.id.yin_beacon);
        cloudSmall = (ImageView)view.findViewById(R.id.yin_cloud_small);
        cloudBig = (ImageView)view.findViewById(R.id.yin_cloud_big);
        cloudBack = (ImageView)view.findViewById(R.id.yin_cloud_back);
        sun = (ImageView)view.findViewById(R.id.yin_sun);
    }

    /**
     * Each view gets its own inflated animator, so separate Yin objects keep separate running
     * state while all share one interpolator object.
     */
    private void initAnimator(){
        ground1Animator = AnimatorInflater.loadAnimator(context,R.animator.yin_ground1);
        ground1Animator.setTarget(ground1);
        ground1Animator.setInterpolator(interpolator);

        ground2Animator = AnimatorInflater.loadAnimator(context,R.animator.yin_ground2);
        ground2Animator.setTarget(ground2);
        ground2Animator.setInterpolator(interpolator);

        ground3Animator = AnimatorInflater.loadAnimator(context,R.animator.yin_ground3);
        ground3Animator.setTarget(ground3);
        ground3Animator.setInterpolator(interpolator);

        ground4Animator = AnimatorInflater.loadAnimator(context,R.animator.yin_ground4);
        ground4Animator.setTarget(ground4);
        ground4Animator.setInterpolator(interpolator);

        cloudPierAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_cloud_pier);
        cloudPierAnimator.setTarget(cloudPier);
        cloudPierAnimator.setInterpolator(interpolator);

        beaconAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_beacon);
        beaconAnimator.setTarget(beacon);
        beaconAnimator.setInterpolator(interpolator);

        cloudSmallAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_cloud_small);
        cloudSmallAnimator.setTarget(cloudSmall);
        cloudSmallAnimator.setInterpolator(interpolator);

        cloudBigAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_cloud_big);
        cloudBigAnimator.setTarget(cloudBig);
        cloudBigAnimator.setInterpolator(interpolator);

        cloudBackAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_cloud_back);
        cloudBackAnimator.setTarget(cloudBack);
        cloudBackAnimator.setInterpolator(interpolator);

        sunAnimator = AnimatorInflater.loadAnimator(context,R.animator.yin_sun);
        sunAnimator.setTarget(sun);
        sunAnimator.setInterpolator(interpolator);
    }
    @Override
    public void startAnim() {
        // Unlike the other scenes, no view property is reset before starting. Start values come
        // only from the animator resources, and any property they leave open keeps what the last
        // run or endAnim set.
        ground1Animator.start();
        ground2Animator.start();
        ground3Animator.start();
        ground4Animator.start();
        cloudPierAnimator.start();
        beaconAnimator.start();
        cloudSmallAnimator.start();
        cloudBigAnimator.start();
        cloudBackAnimator.start();
        sunAnimator.start();
    }

    @Override
    public void endAnim() {
        // end() jumps each animator to its final values. Because startAnim resets nothing itself,
        // those values stay on the views into the next run wherever the resources give no start
        // value.
        ground1Animator.end();
        ground2Animator.end();
        ground3Animator.end();
        ground4Animator.end();
        cloudPierAnimator.end();
        beaconAnimator.end();
        cloudSmallAnimator.end();
        cloudBigAnimator.end();
        cloudBackAnimator.end();
        sunAnimator.end();
    }
}
