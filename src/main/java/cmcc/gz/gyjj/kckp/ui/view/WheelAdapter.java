/*
 * Supplies a wheel's item strings, their count and maximum length.
 */
package cmcc.gz.gyjj.kckp.ui.view;

public interface WheelAdapter {

    public String getItem(int index);

    public int getItemsCount();

    public int getMaximumLength();
}
