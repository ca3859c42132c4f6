/*
 * Edits the title text of one favorite, passed in as a serialized MyCollectModel. Tapping the
 * header's right button sends EDIT_CONTENT_FAVORITE with favId and the new text. On success the
 * model is updated and returned to the caller with result code RETURN_OK, and the screen closes.
 * On failure only the server's message shows.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑收藏的文字：确定后存到服务器（EDIT_CONTENT_FAVORITE），成功后把改过的收藏交回（RETURN_OK）
 */
public class MyCollectEditActivity extends BaseActivity {
	private MyCollectModel model;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_edit);
		// The extra must be present; without it, the setText call below throws.
		model = (MyCollectModel) getIntent().getSerializableExtra(MyCollectDetailActivity.COLLECT_MODEL);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.edit_content), 0,
				getString(R.string.sure), null, this);
		editText = (EditText) findViewById(R.id.editText);
		editText.setText(model.getTargetTitle());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightImage) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("favId", model.getFavId());
			dataMap.put("targetTitle", editText.getText().toString());
			send(ReceiviType.EDIT_CONTENT_FAVORITE, getCmdId(), BroadcastType.EditCollect, dataMap);
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		if (ReceiviType.EDIT_CONTENT_FAVORITE.equals(result.getCmdType())) {
			ToastUtil.showShortMsg(this, result.getDesc());
			if (result.isSuccess()) {
				// The text is read from the box again when the answer arrives, not saved when the
				// request was sent.
				model.setTargetTitle(editText.getText().toString());
				Intent data = new Intent();
				data.putExtra(MyCollectDetailActivity.COLLECT_MODEL, model);
				// RETURN_OK and the model key come from MyCollectDetailActivity, which reads this
				// result.
				setResult(MyCollectDetailActivity.RETURN_OK, data);
				finish();
			}
		}
	}
}
