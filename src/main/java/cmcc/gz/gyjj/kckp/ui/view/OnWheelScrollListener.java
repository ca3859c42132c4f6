/*
 * Callback pair marking when a wheel's scrolling starts and finishes.
 */
package cmcc.gz.gyjj.kckp.ui.view;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
