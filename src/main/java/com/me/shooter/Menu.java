/*
 * Runs the title screen and level-select grid and tracks which level is unlocked and which is
 * being played. state moves from 1 (main menu) to 2 (level grid) when play is released, and to 3
 * when playLevel starts a level; in state 3 the touch handlers return false. The highest unlocked
 * index lvl is read from a local file at construction and written back by incrLevel. Both lvl and
 * the current level are static, so other classes read them through getCurrLevel and getMaxLevel.
 * The grid layout formula appears in render and in getTouchedLevel, so the two must change
 * together.
 */
package com.me.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Menu {
	private TextureRegion bg;
	private TextureRegion playBtn;
	private TextureRegion exitBtn;
	private TextureRegion howto;
	private int state = 1;
	private long lastTouch = 0;
	private int levelDown = -1;
	private TextureAtlas atlas;
	/**
	 * Three regions per level: index i*3 unlocked, i*3+1 locked, i*3+2 pressed.
	 */
	TextureRegion[] levelBtns;
	FileHandle fh ;
	private static int lvl, currPlayingLevel;

	public Menu(TextureAtlas atlas){
		this.atlas = atlas;
		bg = atlas.findRegion("1_bg");
		playBtn = atlas.findRegion("btn_play");
		exitBtn = atlas.findRegion("btn_exit");
		howto = atlas.findRegion("how-to-play");
		levelBtns = new TextureRegion[10*3];
		for(int i = 0; i<3*10; i++){
			int n = (i/3) + 1;
			if(i%3 == 0) levelBtns[i] = atlas.findRegion("lvl_"+n+"_unlk_nor");
			else if(i%3 == 1) levelBtns[i] = atlas.findRegion("lvl_"+n+"_lkd");
			else if(i%3 == 2) levelBtns[i] = atlas.findRegion("lvl_"+n+"_unlk_down");
		}
		lvl = 0;

		if (Gdx.files.isLocalStorageAvailable()) {
			fh = Gdx.files.local(".data");
			try{
				// A missing or non-numeric file leaves lvl at 0, so only the first level is open.
				lvl = Integer.parseInt(fh.readString());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean incrLevel(){
		boolean b = false;
		// Example: with lvl 2, finishing level 2 returns true and raises lvl to 3; finishing level
		// 0 returns false and leaves lvl at 2, though the file is rewritten either way.
		if(currPlayingLevel >= lvl) b = true;
		lvl = Math.max(currPlayingLevel + 1, lvl);
		if(fh != null)fh.writeString(lvl+"", false);
		return b; // true if the highest unlocked level was completed
	}
	
	public int getState(){
		return state;
	}
	
	public void gotoMenu(){
		state = 2; // level menu
	}
	
	public void render(SpriteBatch gameView, boolean isTouched, Vector3 pos){
		
		
		gameView.draw(bg, 0,0);
		gameView.draw(exitBtn, 575, 380);
		if(state == 1) {// main menu
			gameView.draw(playBtn, 559, 83);
			gameView.draw(howto, 297, 116);
		}else if(state == 2){ // level menu
			// Five buttons per row, spaced width plus 30 apart from x 305; levels 0..4 take the
			// upper row (factor 1 - 0 = 1) and levels 5..9 the row at y 95.
			for(int i = 0 ; i < 10; i++){
				if(i <= lvl) {
					if(i == levelDown) 
						gameView.draw(levelBtns[i * 3 + 2], (i%5)* (levelBtns[i * 3+ 2].getRegionWidth()+ 30) + 305, (1-i/5)* (levelBtns[i * 3+ 2].getRegionHeight() + 30) + 95);
					else
						gameView.draw(levelBtns[i * 3], (i%5)* (levelBtns[i * 3].getRegionWidth()+ 30) + 305, (1-i/5)* (levelBtns[i * 3].getRegionHeight() + 30) + 95);
				}else 
					gameView.draw(levelBtns[i * 3+ 1], (i%5)* (levelBtns[i * 3 + 1].getRegionWidth()+ 30) + 305, (1-i/5)* (levelBtns[i * 3 + 1].getRegionHeight() + 30) + 95);
			}
		}
	}
	
	public boolean touchDown(Vector3 pos){
		if(state == 3) return false; // level is being played
		
		// Press feedback only swaps the drawn region; the action happens in touchUp.
		if(isOverlap(exitBtn,pos, 575, 380)) exitBtn = atlas.findRegion("exit_down");
		else if(isOverlap(playBtn, pos, 559, 83)) playBtn = atlas.findRegion("btn_play_down");
		else if(state == 2) levelDown = getTouchedLevel(pos);
		return true;
	}
	
	public boolean touchUp(Vector3 pos){
		if(state == 3) return false; // level is being played
		long currTime = System.currentTimeMillis();
		
		if(isOverlap(exitBtn,pos, 575, 380))Gdx.app.exit();
		if(state == 1){
			if(isOverlap(playBtn, pos, 559, 83)){
				state = 2;
				lastTouch = currTime;
			}
		}else if(state == 2){
			// Level picks within 500 ms of opening the grid or of the previous pick are ignored.
			if(currTime - lastTouch > 500){
				lastTouch = currTime;
				int level = getTouchedLevel(pos);
				// getTouchedLevel returns -2 on a miss, and locked levels above lvl are refused.
				if(level > -1 && level <= lvl)playLevel(level);
			}
			
		}
		return true;
	}
	
	public boolean touchDragged(Vector3 pos){
		if(state == 3) return false; // level is being played
		if(isOverlap(exitBtn,pos, 575, 380)) {
			exitBtn = atlas.findRegion("exit_down");
			playBtn = atlas.findRegion("btn_play");
			levelDown = -1;
		}else if(isOverlap(playBtn, pos, 559, 83)){
			playBtn = atlas.findRegion("btn_play_down");
			exitBtn = atlas.findRegion("btn_exit");
			levelDown = -1;
		}else if(state == 2) {
			exitBtn = atlas.findRegion("btn_exit");
			playBtn = atlas.findRegion("btn_play");
			levelDown = getTouchedLevel(pos);
		}else{
			exitBtn = atlas.findRegion("btn_exit");
			playBtn = atlas.findRegion("btn_play");
			levelDown = -1;
		}
		return false;
	}
	
	public void playLevel(int level){
		currPlayingLevel = level;
		state = 3; // game started
		
		// The counters are static on FlyObject, so clearing them here starts each level's tally
		// from zero.
		FlyObject.resetNumKilled();
		FlyObject.resetNumEscaped();
	}
	
	private int getTouchedLevel(Vector3 pos){
		for(int i = 0 ; i < 10; i++){
			if(isOverlap(levelBtns[i*3], pos,  (i%5)*(levelBtns[i*3].getRegionWidth()+ 30) + 305, (1-i/5)* (levelBtns[i*3].getRegionHeight() + 30) + 95)) return i;			
		}
		return -2;
	}
	
	private boolean isOverlap(TextureRegion sprite, Vector3 pos, int x, int y){
		// Strict comparisons, so a touch exactly on a button edge does not count.
		return pos.x >x && pos.y > y && pos.x < sprite.getRegionWidth() + x && pos.y < sprite.getRegionHeight() +y;
	}
	
	public static int getCurrLevel(){
		return currPlayingLevel;
	}
	
	public static int getMaxLevel(){
		return lvl;
	}
}
