/*
 * Callback that OnClickImpl invokes on its activity for btnType 5, which requires that activity to
 * implement it.
 */
package cmcc.gz.gyjj.main.ui.listener;

public interface ClosePopListener {

	public void closePop();

}
