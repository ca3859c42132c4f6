/*
 * Dialog that collects text about a task: confirm passes the typed text, with the taskId and
 * msgType given to the constructor, to the caller's TaskOverQueryDialogInterface and closes, while
 * cancel just closes.
 */
package com.do1.minaim.activity.task.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.ToastUtil;

public class TaskOverQueryDialog extends Dialog {
	Context context;
	String taskId;
	String msgType;
	TaskOverQueryDialogInterface dialogFace;
	EditText content;
	Button cencel;
	Button sure;
	public TaskOverQueryDialog(Context context, String taskId,String msgType,TaskOverQueryDialogInterface dialogFace) {
		super(context, R.style.dialog);
		this.context=context;
		this.taskId=taskId;
		this.dialogFace=dialogFace;
		this.msgType=msgType;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_processing);
		content=(EditText) findViewById(R.id.content);
		cencel=(Button) findViewById(R.id.cancel);
		sure=(Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only empty text is rejected, so spaces alone pass; on empty text a toast appears
				// and the dialog stays open.
				if(content.getText()!=null&&!"".equals(content.getText().toString())){
					if(dialogFace!=null){
						dialogFace.submit(content.getText().toString(), taskId,msgType);
					}
					// Dismisses even when no callback was given, in which case the text is
					// dropped.
					dismiss();
				}else{
					ToastUtil.showShortMsg(context, context.getString(R.string.task_input_comple_info_title));
				}
			}
			
		});
		cencel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
	}

	/**
	 * Implemented by the caller; invoked from the confirm click on the UI thread.
	 */
	public interface TaskOverQueryDialogInterface {
		void submit(String content, String taskId,String msgType);
	}
}
