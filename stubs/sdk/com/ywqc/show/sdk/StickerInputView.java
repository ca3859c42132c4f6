/*
 * Stand-in for the ywqc sticker SDK's StickerInputView (no served package): the sticker panel; it has no stickers to offer, so it never pops up.
 */
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StickerInputView extends LinearLayout {
	private StickerEditText editText;
	private StickerButton button;

	public StickerInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickerEditText(StickerEditText editText) {
		this.editText = editText;
	}

	public void setStickerButton(StickerButton button) {
		this.button = button;
	}

	public boolean isPopup() {
		return getVisibility() == VISIBLE;
	}

	public void dismiss() {
		setVisibility(GONE);
	}
}
