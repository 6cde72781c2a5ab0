/*
 * Turns raw touch events into drag, fling and scale callbacks on one listener, using a detector
 * picked by platform level. Each detector builds on its parent: the scaling detector first feeds
 * the platform ScaleGestureDetector, the multi-touch detector then updates which pointer is
 * followed, and the single-touch logic does the drag and fling work, reading coordinates through
 * the overridable getTouchX and getTouchY. Callers must pass every MotionEvent of a gesture to
 * onTouchEvent in order, starting with the down event, because drag state and the velocity tracker
 * are set up there.
 */
package com.belnevia.widget.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector
{
    /**
     * Assigned by create; the detectors call it directly on drag, fling and scale, so it must be
     * set before any event arrives.
     */
    OnGestureListener listener;

    public interface OnGestureListener
    {

        /**
         * Deltas are in pixels, measured from the last reported drag position.
         */
        public abstract void onDrag( float dx, float dy );

        /**
         * x and y are the last touch position, and the velocities are in pixels per second with
         * their signs negated.
         */
        public abstract void onFling( float x, float y, float velocityX, float velocityY );

        /**
         * The factor comes from ScaleGestureDetector and is relative to the previous onScale call,
         * not to the start of the pinch.
         */
        public abstract void onScale( float scaleFactor, float focusX, float focusY );
    }

    /**
     * Follows one pointer by id, so coordinates come from that finger, and hands over to another
     * finger when it lifts.
     */
    static class MultiTouchGestureDetector extends VersionedGestureDetector.SingleTouchGestureDetector
    {

        /**
         * Recomputed from mActivePointerId at the end of every onTouchEvent, before the superclass
         * reads coordinates.
         */
        private int activePointerIndex;
        /**
         * -1 means no pointer is being followed.
         */
        private int mActivePointerId;

        /**
         * Any exception from the indexed read, such as the one thrown for an index of -1, falls
         * back to the first pointer's x.
         */
        float getTouchX( MotionEvent e )
        {
        	float x = 0;
        	try {
        		x = e.getX( activePointerIndex );
        	}
        	catch ( Exception ex ) {
        		x = e.getX();
        	}
        	return x;
        }

        float getTouchY( MotionEvent e )
        {
        	float y = 0;
        	try {
        		y = e.getY( activePointerIndex );
        	}
        	catch ( Exception ex ) {
        		y = e.getY();
        	}
        	return y;
        }

        /**
         * The pointer bookkeeping runs before super.onTouchEvent, so the drag logic already sees
         * the updated index for this event.
         */
        public boolean onTouchEvent( MotionEvent ev )
        {
            switch ( ev.getAction() & MotionEvent.ACTION_MASK )
            {
	            case MotionEvent.ACTION_DOWN:
	                mActivePointerId = ev.getPointerId( 0 );
	                break;
	
	            case MotionEvent.ACTION_POINTER_UP:
	                // Extracts the index of the lifting pointer; for example an action of 0x0106
	                // gives (0x0106 & 0xff00) >> 8 = 1.
	                int i = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	                int pointerId = ev.getPointerId( i );
	                if (pointerId != mActivePointerId) {
		                break;
		            }
		            // The active pointer went up: continue tracking with another one
		            int newPointerIndex = i == 0 ? 1 : 0;
	
		            mActivePointerId = ev.getPointerId( newPointerIndex );
		            // Resetting the last position to the new pointer stops the next move from
		            // reporting the jump between fingers as a drag.
		            lastTouchX = ev.getX( newPointerIndex );
		            lastTouchY = ev.getY( newPointerIndex );
	                break;
	                
	            case MotionEvent.ACTION_UP:
	            	// Clearing the id here makes the index lookup below fall back to pointer id 0.
	            	mActivePointerId = -1;
	                break;
	
	            case MotionEvent.ACTION_CANCEL:
	        		mActivePointerId = -1;
	                break;
            }
	
	        // If findPointerIndex returns -1, getTouchX and getTouchY fall back to the event's
	        // first pointer.
	        activePointerIndex = ev.findPointerIndex(mActivePointerId != -1 ? mActivePointerId : 0);
            return super.onTouchEvent( ev );
        }

        public MultiTouchGestureDetector( Context context )
        {
            super( context );
            mActivePointerId = -1;
            activePointerIndex = 0;
        }
    }

    /**
     * A drag starts once movement from the down point reaches touch slop, and a fling fires on up
     * if the drag's velocity reaches the minimum.
     */
    static class SingleTouchGestureDetector extends VersionedGestureDetector
    {

    	/**
    	 * Minimum fling speed in pixels per second from ViewConfiguration.
    	 */
    	final float minFlingVelocity;
    	/**
    	 * Position of the down event until a drag starts, then of the last reported drag step.
    	 */
    	float lastTouchX;
        float lastTouchY;
        final float touchSlop;
        private VelocityTracker mVelocityTracker;
        private boolean mIsDragging;

        float getTouchX( MotionEvent ev )
        {
            return ev.getX();
        }

        float getTouchY( MotionEvent ev )
        {
            return ev.getY();
        }

        /**
         * Always false: this detector has no multi-finger gesture.
         */
        public boolean isInProgress()
        {
            return false;
        }

        public boolean onTouchEvent( MotionEvent event )
        {
            float x;
            float y;
            
            // The action is not masked, so pointer-down and pointer-up actions match no case here.
            switch ( event.getAction() ) {
	            case MotionEvent.ACTION_DOWN:
	            	// One tracker per gesture; it is recycled on up or cancel.
	            	mVelocityTracker = VelocityTracker.obtain();
	                mVelocityTracker.addMovement( event );
	                lastTouchX = getTouchX( event );
	                lastTouchY = getTouchY( event );
	                mIsDragging = false;
	                break;
	                
	            case MotionEvent.ACTION_CANCEL:
	            	if (mVelocityTracker != null) {
	                    mVelocityTracker.recycle();
	                    mVelocityTracker = null;
	                }
	                break;

	            case MotionEvent.ACTION_UP:
	            	// A tap that never passed the slop produces no callback; only the tracker is
	            	// released.
	            	if ( mIsDragging ) {
	            		if ( null != mVelocityTracker ) {
			                lastTouchX = getTouchX( event );
			                lastTouchY = getTouchY( event );
			                // Velocity in pixels per second
			                mVelocityTracker.addMovement( event );
			                mVelocityTracker.computeCurrentVelocity( 1000 );
			
			                final float vX = mVelocityTracker.getXVelocity();
			                final float vY = mVelocityTracker.getYVelocity();
			
			                // If the velocity reaches the minimum fling velocity, perform a fling
				            if ( ( Math.max( Math.abs( vX ), Math.abs( vY ) ) >= minFlingVelocity ) ) {
			                	// Velocities are sent negated; a finger moving right at 2000 px/s
			                	// gives -2000. With a minimum of 50, vX = -30 and vY = 120 still
			                	// fling since 120 >= 50.
			                	listener.onFling( lastTouchX, lastTouchY, -vX, -vY );
		                	}
	                	}
	            	}
	            	// Runs whether or not a fling fired, so the tracker never outlives the
	            	// gesture.
	            	if ( mVelocityTracker != null) {
	                    mVelocityTracker.recycle();
	                    mVelocityTracker = null;
		            }
		            break;

	            case MotionEvent.ACTION_MOVE:
		            x = getTouchX(event);
	                y = getTouchY(event);

	                float dx = x - lastTouchX;
	                float dy = y - lastTouchY;

	                // lastTouch stays at the down point until dragging, so this measures total
	                // distance; with slop 8, dx = 6 and dy = 6 give about 8.49 and start the drag.
	                if (!mIsDragging) {
	                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
	                }

	                if (mIsDragging) {
	                	listener.onDrag( dx, dy );
	                    lastTouchX = x;
	                    lastTouchY = y;
	
	                    // Moves before the slop is passed are not added, so the tracker sees only
	                    // the down event and drag moves.
	                    if (mVelocityTracker != null) {
	                        mVelocityTracker.addMovement(event);
	                    }
	                }
	                break;
            }
            // Always true, so the view keeps getting the rest of the gesture.
            return true;
        }

        public SingleTouchGestureDetector( Context context )
        {
    		ViewConfiguration configuration = ViewConfiguration.get(context);
	        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }
    }

    /**
     * Each event goes to the scale detector first and then to the drag logic, so one event can
     * produce both a scale and a drag.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    static class ScalingGestureDetector extends MultiTouchGestureDetector
    {
        private final ScaleGestureDetector scaleDetector;
        private final android.view.ScaleGestureDetector.OnScaleGestureListener scaleListener = new android.view.ScaleGestureDetector.OnScaleGestureListener() {

            public void onScaleEnd(ScaleGestureDetector detector) {
            }

            // Returning true makes ScaleGestureDetector take this as the new baseline, which keeps
            // each factor incremental.
            public boolean onScale(ScaleGestureDetector detector) {
            	listener.onScale( detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY() );
                return true;
            }

            // Returning true lets the scale gesture begin; false would make the detector ignore
            // it.
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }
        };
        public boolean onTouchEvent( MotionEvent event )
        {
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
        /**
         * True while a pinch is in progress.
         */
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }
        public ScalingGestureDetector( Context context ) {
            super( context );
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }
    }

	public abstract boolean onTouchEvent( MotionEvent event );

    public abstract boolean isInProgress();


    @SuppressWarnings("deprecation")
	public static VersionedGestureDetector create( Context context, OnGestureListener listener ) 
    {
        // For example, level 7 is at least Eclair but below Froyo, so it gets multi-touch tracking
        // without pinch scaling.
        int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector = null;
        if ( sdkVersion < Build.VERSION_CODES.ECLAIR ) {
        	detector = new SingleTouchGestureDetector( context );
        } else if ( sdkVersion < Build.VERSION_CODES.FROYO ) {
        	detector = new MultiTouchGestureDetector( context );
        } else {
        	detector = new ScalingGestureDetector( context );
        }
        detector.listener = listener;
        return detector;
	}
}
