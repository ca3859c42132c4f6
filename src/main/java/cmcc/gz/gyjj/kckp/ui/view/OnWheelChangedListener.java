/*
 * Callback given the wheel plus its old and new values.
 */
package cmcc.gz.gyjj.kckp.ui.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
