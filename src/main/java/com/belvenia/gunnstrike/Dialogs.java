/*
 * Implements the game's outcome dialogs with Android alert dialogs that report how a level ended
 * and start the next play when OK is pressed. Each method posts its work to the handler returned
 * by the activity, so the builder is created and shown from that handler's thread rather than from
 * the caller. The OK listener calls game.nextLevelPlay with either the same level (retry, or
 * replay of the last level) or level + 1. The level argument is zero-based, so messages show level
 * + 1 for the finished level and level + 2 for the next one. The shared dialog field is
 * overwritten by every call.
 */
package com.belvenia.gunnstrike;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.me.shooter.PlatformDialogs;
import com.me.shooter.ShooterGame;

public class Dialogs implements PlatformDialogs {

	private MainActivity ctx;
	private ShooterGame game;
	private AlertDialog.Builder dialog;
	
	public Dialogs(ShooterGame g, MainActivity context) {
		this.game = g;
		ctx = context;
	}
	
	@Override
	public void showLevelComplete(final int level) {
		ctx.getHandler().post(new Runnable() {
			@Override
			public void run() {
				dialog = new AlertDialog.Builder(ctx);
				dialog.setTitle("Level Complete");
				// Example: finishing index 0 unlocks index 1, which the message shows as "Level
				// 2".
				dialog.setMessage("You have successfully unlocked \"Level "+(level+2)+"\". Click Ok to play.");
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						game.nextLevelPlay(level + 1);
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void showLevelFail(final int level) {
		ctx.getHandler().post(new Runnable() {
			@Override
			public void run() {
				dialog = new AlertDialog.Builder(ctx);
				dialog.setTitle("Level failed");
				dialog.setMessage("Enemies are all over the city. Try again");
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						game.nextLevelPlay(level);
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void showLevelRecomplete(final int level) {
		ctx.getHandler().post(new Runnable() {
			@Override
			public void run() {
				dialog = new AlertDialog.Builder(ctx);
				dialog.setTitle("Level Complete");
				dialog.setMessage("Level "+(level + 1)+" finished. Click OK to play level "+(level+2));
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						game.nextLevelPlay(level + 1);
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void showMaxLevelComplete(final int level) {
		ctx.getHandler().post(new Runnable() {
			@Override
			public void run() {
				dialog = new AlertDialog.Builder(ctx);
				dialog.setTitle("Level Complete");
				dialog.setMessage("Level "+(level + 1)+" finished. Click OK to play again");
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Passing the same level replays it, since there is no higher level to
						// move to.
						game.nextLevelPlay(level);
					}
				});
				dialog.show();
			}
		});
	}
}
