/*
 * Fills a MyCustomSpinner with an ArrayAdapter built on the stored context. The adapter comes from
 * a generic list or a string array using the platform's select_dialog_item row layout, or from a
 * string array with a caller-supplied layout. Each call replaces the spinner's current adapter.
 */
package cmcc.gz.app.common.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import cmcc.gz.app.common.ctl.MyCustomSpinner;
import cmcc.gz.app.common.util.spinner.SpinnerUtil;

import java.util.List;

/** 
 * @ClassName: MySpinnerUtil 
 * @Description: 自定义spinner
 */
public class MySpinnerUtil extends SpinnerUtil {
	private Context context;
	
	public MySpinnerUtil(Context context) {
		super(context);
		this.context=context;
	}

    /**
     * 自定义spinner
     * @param spinner
     * @param objs
     * @param <T>
     */
	public <T> void showCustomSpinner(MyCustomSpinner spinner,List<T> objs){
		ArrayAdapter<T> adapter=null;	
		// ArrayAdapter labels each row with its item's toString(), so list elements should render
		// meaningfully as text.
		adapter=new ArrayAdapter<T>(context,android.R.layout.select_dialog_item,objs);
		spinner.setAdapter(adapter);
	}

    public void showCustomSpinner(MyCustomSpinner spinner, String[] strs){
        ArrayAdapter<String> adapter=null;
        adapter=new ArrayAdapter<String>(context,android.R.layout.select_dialog_item,strs);
        spinner.setAdapter(adapter);
    }
    public void showCustomSpinner(MyCustomSpinner spinner, int l_layoutId,String[] strs){
        ArrayAdapter<String> adapter=null;
        // With this ArrayAdapter constructor, l_layoutId must be a layout whose root is a
        // TextView, because each row's text is set on that view.
        adapter=new ArrayAdapter<String>(context,l_layoutId,strs);
        spinner.setAdapter(adapter);
    }

}
