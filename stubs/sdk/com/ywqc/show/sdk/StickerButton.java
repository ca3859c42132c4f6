/*
 * Stand-in for the ywqc sticker SDK's StickerButton (no served package): the button that opens the sticker panel.
 */
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StickerButton extends Button {
	private StickerInputView inputView;

	public StickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickerInputView(StickerInputView inputView) {
		this.inputView = inputView;
	}
}
