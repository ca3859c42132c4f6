/*
 * A sprite for one 256 by 256 map tile that pairs its Vo_Index with the Vo_Visible supplying its
 * texture, plus a flag marking overlay tiles. destroy detaches the tile from the engine's scene
 * and unloads the texture of its current Vo_Visible.
 */
package com.elromex.platoMap.vo;

import com.elromex.platoMap.component.BehaviourSprite;

import org.anddev.andengine.engine.Engine;

public class Vo_Tile extends BehaviourSprite implements IDestroy {
	/**图块大小*/
	public static final Vo_Size TILE_SIZE = new Vo_Size(256, 256);

	/**图块位置信息*/
	private Vo_Index index = null;
	/**图块渲染信息*/
	private Vo_Visible visible = null;
    /**是否是覆盖层*/
    private boolean overlayTile=false;

	public Vo_Tile(Vo_Index index, Vo_Visible visible) {
		// The sprite takes its region from visible only here, at position 0,0; a later setVisible
		// changes which texture destroy unloads, not what the sprite draws.
		super(0, 0, visible.getTextureRegion());
		this.index = index;
		this.visible = visible;
	}

	public Vo_Index getIndex() {
		return index;
	}

	@Override
	public boolean equals(Object o) {
		boolean z = false;
		if (o instanceof Vo_Tile) {
			Vo_Tile aimTile = (Vo_Tile) o;
			// Two tiles count as equal when their toString results match exactly.
			z = aimTile.toString().compareTo(this.toString()) == 0;
		}
		return z;
	}

	public Vo_Visible getVisible() {
		return visible;
	}

	public void setVisible(Vo_Visible visible) {
		this.visible = visible;
	}

	@Override
	public void destroy(Engine engine) {
		engine.getScene().detachChild(this);
		engine.getTextureManager().unloadTexture(visible.getTexture());
	}

	public boolean isOverlayTile() {
		return overlayTile;
	}

	public void setOverlayTile(boolean overlayTile) {
		this.overlayTile = overlayTile;
	}
}
