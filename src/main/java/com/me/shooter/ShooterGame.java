/*
 * Runs a libGDX shooter game. create loads two texture atlases, builds the gun, six flying
 * objects, the background and the menu, and sends touch input through the camera to the menu. Each
 * render frame either draws the menu and resets the current level's flying objects, or, while the
 * menu reports state 3, draws the background, objects and gun and then checks the kill and escape
 * counts to end the level. The gun receives this game, and shootObjects applies a shot to the
 * current level's objects. render calls diagImpl when a level ends, so setPlatformDialogs must
 * have supplied it by then.
 */
package com.me.shooter;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

public class ShooterGame implements ApplicationListener {
	private OrthographicCamera camera;

	private SpriteBatch gameView;
	private TextureAtlas gameAtlas, menuAtlas;
	private Gun gun;
	private FlyObject fly1, fly2, taner1, taner2, truck1, truck2;
	private Menu menu;
	private Background bg;
	PlatformDialogs diagImpl;

	public void setPlatformDialogs(PlatformDialogs diag) {
		this.diagImpl = diag;
	}

	@Override
	public void create() {
		this.gameAtlas = new TextureAtlas(Gdx.files.internal("game.txt"));
		this.menuAtlas = new TextureAtlas(Gdx.files.internal("menus.txt"));

		this.gun = new Gun(gameAtlas, this);
		this.fly1 = new FlyObject("2_helicopter", gameAtlas, 0);
		this.fly2 = new FlyObject("2_helicopter", gameAtlas, 330, 0);
		this.taner1 = new FlyObject("taner", gameAtlas, 1);
		this.taner2 = new FlyObject("taner", gameAtlas, 330, 1);
		this.truck1 = new FlyObject("truck", gameAtlas, 1, 1);
		this.truck2 = new FlyObject("truck", gameAtlas, 1);

		this.bg = new Background(menuAtlas);
		this.menu = new Menu(menuAtlas);

		this.gameView = new SpriteBatch();
		this.camera = new OrthographicCamera();

		// A fixed 800x480 world with y pointing up, so unprojected touches and drawing share one
		// coordinate space whatever the screen size.
		this.camera.setToOrtho(false, 800, 480);
		this.camera.update();
		this.gameView.setProjectionMatrix(this.camera.combined);

		// forward touch input to the menu in world coordinates
		Gdx.input.setInputProcessor(new InputProcessor() {
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				Vector3 touchPos = new Vector3(x, y, 0);
				// Turns screen pixels, whose y runs downward, into the camera's world coordinates
				// before the menu sees them.
				camera.unproject(touchPos);
				menu.touchUp(touchPos);
				return false;
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				return false;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				Vector3 touchPos = new Vector3(x, y, 0);
				camera.unproject(touchPos);
				menu.touchDragged(touchPos);
				return false;
			}

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector3 touchPos = new Vector3(x, y, 0);
				camera.unproject(touchPos);
				menu.touchDown(touchPos);

				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				return false;
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}

			@Override
			public boolean keyDown(int keycode) {
				return false;
			}
		});
	}

	/**
	 * Shoot at the location (x,y) with every flying object of the current level
	 * 
	 * @param x
	 *            x location to shoot at.
	 * @param y
	 *            y location to shoot at.
	 */
	protected void shootObjects(float x, float y) {
		// Only the objects of the current level are passed the shot, so objects not in play this
		// level are never hit.
		FlyObject[] objs = getCurrFlyObjects();
		for (int i = 0; i < objs.length; i++) {
			objs[i].shoot(x, y);
		}
	}

	/**
	 * Levels below 1 use the two helicopters, level 1 adds the taners, level 2 adds the trucks
	 * instead, and any level above 2 uses all six. The four branches cover every int, so the final
	 * null is never returned.
	 */
	private FlyObject[] getCurrFlyObjects() {
		int level = Menu.getCurrLevel();
		if (level < 1)
			return new FlyObject[] { fly1, fly2 };
		else if (level == 1)
			return new FlyObject[] { fly1, fly2, taner1, taner2 };
		else if (level == 2)
			return new FlyObject[] { fly1, fly2, truck1, truck2 };
		else if (level > 2)
			return new FlyObject[] { fly1, fly2, taner1, taner2, truck1, truck2 };
		return null;
	}

	@Override
	public void dispose() {
		this.gameView.dispose();
		this.gameAtlas.dispose();
		this.menuAtlas.dispose();
	}

	@Override
	public void render() {
		// Computed every frame because both the gun and the menu take the current pointer position
		// in world units.
		Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(touchPos);

		Gdx.gl.glClearColor(0, 0, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		this.gameView.begin();
		FlyObject[] objs = getCurrFlyObjects();
		// state 3 is the playing state
		if (menu.getState() == 3) {
			bg.render(gameView);
			for (int i = 0; i < objs.length; i++) {
				objs[i].draw(gameView);
			}
			gun.draw(gameView, Gdx.input.isTouched(), touchPos);
			// Five kills per level. Level 0 gives 0, which is raised to 1, and level 3 needs 15.
			int numRequiredToLevelup = Menu.getCurrLevel() * 5;
			if (numRequiredToLevelup < 1)
				numRequiredToLevelup = 1;
			// Kills are checked before escapes, so if both limits are reached in the same frame
			// the level counts as passed.
			if (FlyObject.getNumKilled() >= numRequiredToLevelup) {
				System.out.println("goto menu:" + FlyObject.getNumKilled());
				boolean isUnlocked = menu.incrLevel();
				menu.gotoMenu();
				// incrLevel raises only the highest unlocked level; getCurrLevel() is still the level just played.
				if (Menu.getCurrLevel() == 9) {
					// The last level gets its own dialog instead of the usual completion or repeat
					// message.
					diagImpl.showMaxLevelComplete(9);
				} else {
					if (isUnlocked)
						diagImpl.showLevelComplete(Menu.getCurrLevel());
					else
						diagImpl.showLevelRecomplete(Menu.getCurrLevel());
				}

			} else if (FlyObject.getNumEscaped() >= 5) {
				System.out.println("gotoa menu:" + FlyObject.getNumEscaped());
				menu.gotoMenu();
				diagImpl.showLevelFail(Menu.getCurrLevel());
			}
		} else {
			menu.render(gameView, Gdx.input.isTouched(), touchPos);

			// Each non-playing frame resets the current level's objects, so a level always starts
			// from reset objects once state 3 begins.
			for (int i = 0; i < objs.length; i++)
				objs[i].reset();
		}

		this.gameView.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Sends the game back to the menu, which ends rendering of the playing state on the next
	 * frame.
	 */
	public void backButton() {
		this.menu.gotoMenu();
	}

	public void levelOkClick(int level) {

	}

	public void nextLevelPlay(int level) {
		this.menu.playLevel(level);
	}
}
