/*
 * Draws the aiming pointer and gun sprite and fires shots at the pointer position through
 * ShooterGame.shootObjects. draw follows the touch point and fires on every touched frame. draw1
 * instead places the pointer from a grid position, column x + deltaX in 0..29 and row y + deltaY
 * in 0..2, and fires when isShaking reports an accelerometer shake or the K key. shoot limits fire
 * to one shot per shootInterval milliseconds and restarts the sound each time.
 */
package com.me.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Gun {
	private TextureRegion poiterTexture;
	private TextureRegion gunTexture;
	private Sound shootSound;
	private long mLastTime;
	private int num = 30;
	private TextureRegion [][]gunConfig;
	private int shootInterval = 100;
	private long lastShootTime = 0;
	private long lastTime = 0;
	private ShooterGame game;
	private float lastTouchX = 350;
	private float lastTouchY = 50;
	private int x = 14;
	private int deltaX = 0;
	private int y = 1;
	private int deltaY = 0;
	private boolean isLastTouched = false;
	
	private float   mLastX=-1.0f ,mLastY=-1.0f ,mLastZ=-1.0f ;
	
	public Gun(TextureAtlas atlas, ShooterGame game) {
		poiterTexture = atlas.findRegion("point");

		gunTexture = atlas.findRegion("gun_hands");
		shootSound = Gdx.audio.newSound(Gdx.files.internal("gun.wav"));
		this.game = game;
	}
	
	public void draw(SpriteBatch batch, boolean isTouched, Vector3 touchPos){
		if(isTouched) {
			lastTouchX  = touchPos.x;
			lastTouchY  = touchPos.y;
		}
		
		// The pointer is drawn 10 left of and 50 above the last touch, and shoot receives that
		// same point, so the pointer marks where the hit test aims.
		batch.draw(poiterTexture, lastTouchX - 10, lastTouchY + 50);
		batch.draw(gunTexture, lastTouchX , lastTouchY + 40 - gunTexture.getRegionHeight());
		if(isTouched) shoot(lastTouchX -10 , lastTouchY + 50);
	}
	
	
	public void draw1(SpriteBatch batch, boolean isTouched){
		if(isTouched && !isLastTouched) {
			lastTouchX  = Gdx.input.getX();
			lastTouchY  = Gdx.input.getY();
			isLastTouched = true;
		}
		if(isTouched){
			
			// While touched, the combined column is held within 0..29 and the row within 0..2.
			if(x + deltaX < 0) deltaX = 0 - x ;
			else if (x + deltaX > 29) x = 29 - deltaX;
			
			if(y + deltaY < 0) deltaY = 0 - y ;
			else if (y + deltaY > 2) y = 2 - deltaY;
			
		}else{
			isLastTouched = false;
			// On release the offset is folded into the base position, so the next touch starts
			// from it.
			x = x+deltaX;
			deltaX = 0;
			y = y+deltaY;
			deltaY =0;
		}
		// Example: column 14 gives 14 × 780 / 29 = 376 with integer division; rows 0, 1 and 2 give
		// y 300, 350 and 400.
		int pointerX = (x+deltaX) * 780 / 29;
		int pointerY = (y+deltaY) * 50 + 300;
		batch.draw(gunConfig[y+deltaY][x+deltaX], 200, 0);
		batch.draw(poiterTexture, pointerX, pointerY);
		
		if(isShaking())shoot(pointerX, pointerY);
	}
	
	private void shoot(float x, float y){
		long currTime = System.currentTimeMillis();
		// Shots less than 100 ms apart are dropped; stopping before playing restarts the sound
		// instead of layering it.
		if(currTime - lastShootTime >= shootInterval){
			lastShootTime = currTime;
			shootSound.stop();
			shootSound.play();
			game.shootObjects(x, y);
		}
	}
	
	public  boolean isShaking(){
		boolean isSup=false;
        long now = System.currentTimeMillis();
        if(!Gdx.input.isKeyPressed(Keys.K)){
	        long diff = now - mLastTime;
	        // Samples at most every 50 ms, which also keeps diff above zero in the division below.
	        if(diff < 50)return false;
	        float X=Gdx.input.getAccelerometerX() ;
	        float Y=Gdx.input.getAccelerometerY() ;
	        float Z=Gdx.input.getAccelerometerZ() ;
	        float speed = Math.abs(X-mLastX) +Math.abs( Y-mLastY) +Math.abs( Z-mLastZ);
	        // Summed axis change per millisecond, scaled by 10000; e.g. a total change of 3 over
	        // 50 ms gives 3 / 50 × 10000 = 600, above the 500 threshold.
	        speed = speed/diff *10000  ;
	        mLastTime=now;
	        mLastX = X;
	        mLastY = Y;
	        mLastZ = Z;
	        if(speed>500){isSup= true;System.err.println("shake speed is"+speed);}
        }else{
	        // holding the key counts as a shake
	        isSup = true;
        }
        return isSup;
    }
}
