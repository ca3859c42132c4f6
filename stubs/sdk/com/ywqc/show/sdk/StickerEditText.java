/*
 * Stand-in for the ywqc sticker SDK's StickerEditText (no served package): the text field stickers are typed into.
 */
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class StickerEditText extends EditText {

	public StickerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
