/*
 * Stand-in for the ywqc sticker SDK's StickerInfo (no served package): one sticker, known by its name.
 */
package com.ywqc.show.core;

public class StickerInfo {
	public String name;

	public StickerInfo(String name) {
		this.name = name;
	}
}
