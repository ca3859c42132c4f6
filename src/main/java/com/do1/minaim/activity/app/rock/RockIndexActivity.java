/*
 * Shake-to-match screen. A strong shake or a tap on sendRockBtn plays the sound and sends
 * SEND_SHAKE; on success the screen asks for LIST_SHAKE_MEMBER, fills rockList and shows a dialog
 * of those people, and later ADD_SHAKE_MEMBER pushes add anyone not yet listed. In the dialog,
 * create_rock appends rockList to MutilChat.idlist and opens a group chat, while cancle_rock only
 * closes; both finish this screen.
 */
package com.do1.minaim.activity.app.rock;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.MutilChat;
import com.do1.minaim.activity.chat.MutilChatActivity;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摇一摇：摇手机（或点sendRockBtn）时放摇一摇的声音并告诉服务器（SendRock），再取同时摇的人（FindRock），
 * 之后摇的人由ADD_SHAKE_MEMBER推送来；create_rock和他们发起群聊，cancle_rock离开
 */
public class RockIndexActivity extends BaseActivity implements SensorEventListener {
	/** 超过这个加速度算摇了一次 */
	private static final int ROCK_VALUE = 15;
	/** 两次摇之间至少隔开（毫秒），一次摇动只算一次 */
	private static final int ROCK_SPACE = 2000;

	private SensorManager sensorManager;
	private SoundPool soundPool;
	private int soundId;
	/**
	 * Time of the last accepted shake in ms; it starts at 0, so the first shake always passes.
	 */
	private long rockTime;
	private Dialog findDialog;
	/**
	 * Shared with mAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Map<String, Object>> rockList = new ArrayList<Map<String, Object>>();
	private SimpleAdapterAdvance mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rock_index);
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.rock), 0, "", null, null);
		ListenerHelper.bindOnCLickListener(this, this, R.id.sendRockBtn);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// One stream is enough, since only the shake sound is played.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.shake_sound, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so shakes are not sensed while the screen is
		// hidden.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sound; the pool cannot play afterwards.
		soundPool.release();
	}

	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Any single axis above 15 m/s² counts; gravity alone gives about 9.8 on one axis, so a
		// phone at rest never triggers.
		if (Math.abs(values[0]) > ROCK_VALUE || Math.abs(values[1]) > ROCK_VALUE || Math.abs(values[2]) > ROCK_VALUE) {
			rock();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇了一次 */
	private void rock() {
		// Debounce, because one shake fires many sensor events: after an accepted shake at t=1000,
		// events at 1500 and 2900 are dropped and one at 3000 passes.
		if (System.currentTimeMillis() - rockTime < ROCK_SPACE) {
			return;
		}
		rockTime = System.currentTimeMillis();
		soundPool.play(soundId, 1, 1, 0, 0, 1);
		send(ReceiviType.SEND_SHAKE, getCmdId(), BroadcastType.SendRock, new HashMap<String, Object>());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.sendRockBtn) {
			// Button taps go through the same debounce as real shakes.
			rock();
		} else if (id == R.id.create_rock) {
			findDialog.dismiss();
			// Appends to whatever idlist already holds rather than replacing it.
			MutilChat.idlist.addAll(rockList);
			startActivity(new Intent(this, MutilChatActivity.class));
			finish();
		} else if (id == R.id.cancle_rock) {
			findDialog.dismiss();
			finish();
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		String cmdType = result.getCmdType();
		if (ReceiviType.SEND_SHAKE.equals(cmdType) && result.isSuccess()) {
			send(ReceiviType.LIST_SHAKE_MEMBER, getCmdId(), BroadcastType.FindRock, new HashMap<String, Object>());
		} else if (ReceiviType.LIST_SHAKE_MEMBER.equals(cmdType) && result.isSuccess()) {
			rockList.clear();
			// members arrives as a JSON array text; the "" + turns the value into a string before
			// parsing.
			rockList.addAll(JsonUtil.jsonArray2List("" + result.getDataMap().get("members")));
			showFind();
		} else if (ReceiviType.ADD_SHAKE_MEMBER.equals(cmdType)) {
			// userId values are compared as strings, so a number and its text form match.
			for (Map<String, Object> member : rockList) {
				if (String.valueOf(member.get("userId")).equals(String.valueOf(result.getDataMap().get("userId")))) {
					return;// 已在列表中
				}
			}
			// Copied into a new HashMap so the list holds its own map, not the result's.
			rockList.add(new HashMap<String, Object>(result.getDataMap()));
			showFind();
		}
	}

	/** 摇到的人 */
	private void showFind() {
		// No dialog while nobody has been found.
		if (rockList.isEmpty()) {
			return;
		}
		// Dialog and adapter are built once; later calls only refresh the shared list and show the
		// dialog again.
		if (findDialog == null) {
			findDialog = new Dialog(this, R.style.dialog);
			findDialog.setContentView(R.layout.find_rocking);
			mAdapter = new SimpleAdapterAdvance(this, rockList, R.layout.find_rocking_item, new String[] { "personName" },
					new int[] { R.id.name });
			((ListView) findDialog.findViewById(R.id.listview)).setAdapter(mAdapter);
			findDialog.findViewById(R.id.create_rock).setOnClickListener(this);
			findDialog.findViewById(R.id.cancle_rock).setOnClickListener(this);
		}
		mAdapter.notifyDataSetChanged();
		findDialog.show();
	}
}
