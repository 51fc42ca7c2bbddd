/*
 * Draws the level backdrop as two copies of the "bg" region side by side, shifted by a third of
 * currX.
 */
package com.me.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Background {

	TextureRegion background;
	private int currX;
	public Background(TextureAtlas atlas){
		background = atlas.findRegion("bg");
		currX = 0;
	}
	
	public void render(SpriteBatch gameView){ 
		int scaledX = currX / 3;
		
		// The left copy sits one region width plus 15 pixels further left, so the two tile across.
		gameView.draw(background, scaledX - background.getRegionWidth() - 15, -24);
		gameView.draw(background, scaledX, -24);
	}
	
}
