/*
 * A dialog that inflates a given layout when it is created and applies one flag to both back-key
 * cancelling and outside-touch cancelling.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomDialog extends Dialog
{
    private Context context;
    private int layoutID;
    //是否允许取消对话框
    private boolean isCancel = false;
    private View view;

    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
    }
    public CustomDialog(Context context, int theme, int layoutID,
                        boolean isCancel)
    {
        super(context, theme);
        this.context = context;
        this.layoutID = layoutID;
        this.isCancel = isCancel;
    }
    public CustomDialog(Context context, int theme, int layoutID)
    {
        this(context, theme, layoutID, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view is inflated only here, so getView returns null until the dialog has
        // been created, for example by show().
        view = View.inflate(context, layoutID, null);
        setTitle(null);
        setContentView(view);
        // With the default false, neither the back key nor a tap outside the dialog closes it.
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
        setCancelable(isCancel);
    }
    public View getView()
    {
        return view;
    }
}
