/*
 * Stand-in for the ywqc sticker SDK's StickerTextView (no served package): a TextView that would draw sticker names as images.
 */
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StickerTextView extends TextView {

	public StickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
