/*
 * Outcome dialogs the platform must show; each receives the zero-based level just played.
 */
package com.me.shooter;

public interface PlatformDialogs {
	public void showLevelComplete(int level);
	public void showLevelFail(int level);
	public void showLevelRecomplete(int level);
	public void showMaxLevelComplete(int level);
}
