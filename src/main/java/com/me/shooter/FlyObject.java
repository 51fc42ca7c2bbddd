/*
 * Models one enemy vehicle that moves rightward across the screen, takes hits, plays a blast
 * animation and then respawns off the left edge. draw both renders and advances the object each
 * frame, so speed is per frame and grows with Menu's current level. shoot tests a point against a
 * per-kind hit box and, after NUM_LIVES hits, starts the 14-frame explosion. Kill and escape
 * counters are static, shared by every instance and cleared through the reset methods, while the
 * static managerX slots, indexed by type, coordinate respawning among objects in the same lane.
 */
package com.me.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FlyObject {
	
	public static final int NUM_LIVES = 2;
	protected float x, y;
	protected TextureRegion fly;
	protected TextureRegion[] collision;
	protected int collisionFrame = -1;
	protected Sound explode;
	protected int lifeRemaining ;
	/**
	 * One slot per lane type: draw sets it to 1 when an object crosses x = 0, and reset sets it to
	 * -330 when it respawns an object, so a negative slot stops a second object in that lane from
	 * respawning until one crosses 0 again.
	 */
	protected static float[] managerX = new float[]{0, 0, 0};
	private static int numKilled = 0;
	protected static int numEscaped = 0;
	private String texture;
	private int type;
	
	public FlyObject(TextureAtlas atlas, String texture){
		fly = atlas.findRegion(texture);
		this.texture = texture;
		collision = new TextureRegion[14];
		for(int i = 0;i < 14; i++){
			collision[i] = atlas.findRegion((i+1)+"_blast");
		}
		x = -330;
		explode = Gdx.audio.newSound(Gdx.files.internal("explode.wav"));
		lifeRemaining = NUM_LIVES;
	}
	
	/**
	 * 
	 * @param obj Gunship, taner or truck
	 * @param atlas 
	 * @param type 0 for top 1 for bottom
	 */
	public FlyObject( String obj, TextureAtlas atlas, int type) {
		this(atlas, obj);
		this.type = type;
		if (type == 0) y = 330;
		else if (type == 1) y = -20;
	}
	
	public FlyObject( String obj, TextureAtlas atlas, int startX, int type) {
		this(obj, atlas, type);
		x = startX;
	}
	
	public void draw(SpriteBatch gameView){
		if(collisionFrame == -1){
			gameView.draw(fly, x, y);
			// Example: at level 3 each frame adds 3 × 0.4 + 2 = 3.2 pixels.
			float incr = Menu.getCurrLevel()* 0.4f + 2;
			if(x <= 0 && x+incr >0){
				managerX[type] = 1;
			}
			x += incr;
		}else{
			if(collisionFrame < 70){
				if(collisionFrame == 0){
					explode.play();					
				}
				// Each blast region is held for five draws, so counts 0..69 map to regions 0..13.
				gameView.draw(collision[collisionFrame++ / 5], x + 50, y);
			}else{					
				killed();
				reset();
				if(x <= 0) managerX[type] = 1;
				x=1000;
			}
		}
		// x is parked at 1000 after a kill or an escape, so only objects between 800 and 1000
		// count as escaped, and each escape is counted once.
		if(x > 800){
			if(x < 1000) {
				numEscaped++;
				System.out.println("escaped " + x);
				x = 1000;
			}
			reset();
		}
	}
	protected void reset(){
		collisionFrame = -1;
		lifeRemaining = NUM_LIVES;
		if(managerX[type] < 0){
			//already spawned
		}else{
			//spawn new
			System.out.println("generate new");
			x = -330;
			managerX[type] = -330;
		}
	}
	
	public void reInit(int x){
		this.x = x;
	}
	
	public boolean shoot(float X, float Y){
		
		// Hit boxes are offsets from the object's corner: the top lane uses one box whatever its
		// texture, and the bottom kinds are matched by texture name; a hit that leaves lives only
		// decrements and falls through to return false.
		if(type == 0 && Y - y < 75 && Y-y > 10 && X - x < 235 && X - x > 100 && collisionFrame == -1){
			lifeRemaining--;
			if(lifeRemaining < 1) {
				collisionFrame = 0;
				return true;
			}
		}
		if(texture.equals("taner") && Y - y < 72 && Y-y > 14 && X - x < 210 && X - x > 30 && collisionFrame == -1){
			lifeRemaining--;
			if(lifeRemaining < 1) {
				collisionFrame = 0;
				return true;
			}
		}
		if(texture.equals("truck") && Y - y < 121 && Y-y > 21 && X - x < 195 && X - x > 12 && collisionFrame == -1){
			lifeRemaining--;
			if(lifeRemaining < 1) {
				collisionFrame = 0;
				return true;
			}
		}
		
		System.out.println(texture + ",Shoot("+X+","+Y+") at ("+x+","+y+")");
		return false;
	}
	
	public static int getNumEscaped(){
		return numEscaped;
	}
	
	public static void resetNumEscaped(){
		numEscaped = 0;
	}
	
	protected void killed(){
		numKilled++;
	}
	
	public static void resetNumKilled(){
		numKilled =0;
	}
	
	public static int getNumKilled(){
		return numKilled;
	}
}
