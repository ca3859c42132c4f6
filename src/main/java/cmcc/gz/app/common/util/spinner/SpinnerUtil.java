package cmcc.gz.app.common.util.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * spinner 数据填充处理类
 * 
 */
public class SpinnerUtil {

	/**
	 * Every showSpinner overload builds a new ArrayAdapter on each call and replaces the spinner's
	 * current adapter.
	 */
	private Context context;

	/**
	 * A layout passed as styles must have a TextView as its root, because the adapter writes each
	 * item's toString() text into it.
	 */
	public SpinnerUtil(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 给下拉列表赋值
	 * 
	 * @param spinners
	 *            Spinner类型组件
	 * @param objs
	 *            List类型
	 */
	@SuppressWarnings("unchecked")
	public void showSpinner(Spinner spinners ,List objs) {
		
		//创建ArrayAdapter
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context,
				android.R.layout.select_dialog_item, objs);
		//给Spinner控件设置数据适配器
		spinners.setAdapter(adapter);
	}
	
	/**
	 * 给下拉列表赋值
	 * 
	 * @param spinners
	 *            Spinner类型组件
	 * @param strs
	 *            String[]类型
	 */
	public void showSpinner(Spinner spinners ,String[] strs) {
		
		//创建ArrayAdapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.select_dialog_item, strs);
		//给Spinner控件设置数据适配器
		spinners.setAdapter(adapter);
	}
	
	/**
	 * 给下拉列表赋值
	 * 
	 * @param spinners
	 *            Spinner类型组件
	 * @param styles int类型
	 * @param strs  String[]类型
	 */
	public void showSpinner(Spinner spinners , int styles, String[] strs) {
		
		//创建ArrayAdapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				styles, strs);
		//给Spinner控件设置数据适配器
		spinners.setAdapter(adapter);
	}
	
	/**
	 * 给下拉列表赋值
	 * 
	 * @param spinners
	 *            Spinner类型组件
	 * @param styles int 类型
	 * @param objs
	 *            List类型
	 */
	@SuppressWarnings("unchecked")
	public void showSpinner(Spinner spinners , int styles ,  List objs) {
		
		//创建ArrayAdapter
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context,
				styles, objs);
		//给Spinner控件设置数据适配器
		spinners.setAdapter(adapter);
	}
	

}
