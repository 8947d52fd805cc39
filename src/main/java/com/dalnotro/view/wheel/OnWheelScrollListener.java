package com.dalnotro.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted and onScrollingFinished() methods are called respectively
 * when wheel starts with dragging and ends dragging.</p>
 */
public interface OnWheelScrollListener {
        /**
         * Callback method to be invoked when scrolling started.
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingStarted(WheelView wheel);
        
        /**
         * Callback method to be invoked when scrolling finished.
         * @param wheel the wheel view whose state has changed.
         */
        void onScrollingFinished(WheelView wheel);
}
