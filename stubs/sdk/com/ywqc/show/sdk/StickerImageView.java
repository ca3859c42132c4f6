/*
 * Stand-in for the ywqc sticker SDK's StickerImageView (no served package): an ImageView that shows a sticker (here its name as the description; no sticker art).
 */
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ywqc.show.core.StickerInfo;

public class StickerImageView extends ImageView {

	public StickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSticker(StickerInfo info) {
		setContentDescription(info == null ? null : info.name);
	}
}
