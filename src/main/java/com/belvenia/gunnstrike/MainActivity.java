/*
 * One ShooterGame serves the activity: it gets Dialogs built from itself and this activity before
 * initialize() starts libGDX with it. onBackPressed hands Back to the game without calling super,
 * so Back does not finish the activity.
 */
package com.belvenia.gunnstrike;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.me.shooter.ShooterGame;

/**
 * Starts libGDX with the game and hands it the Android dialogs. Back returns to the level menu.
 */
public class MainActivity extends AndroidApplication {

	private ShooterGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new ShooterGame();
		game.setPlatformDialogs(new Dialogs(game, this));
		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	public void onBackPressed() {
		game.backButton();
	}
}
