/*
 * Plays one file at a time through a single static MediaPlayer owned by a lazily created
 * singleton. Each play resets the player first, so starting a new file cuts off the current one.
 */
package com.fenvara.antiloss.storage;

import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer {
	private static MusicPlayer instance;
	private static MediaPlayer player;

	private MusicPlayer() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}

		player = new MediaPlayer();
	}

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}

		return instance;
	}

	public void play(String path, MediaPlayer.OnCompletionListener listener) {
		try {
			player.reset();
			player.setDataSource(path);
			// prepare() is synchronous and blocks the caller until the file is ready. Only
			// IOException is caught, and that case leaves the player reset with no source.
			player.prepare();
			player.start();
			player.setLooping(false);

			// Set even when null, so an earlier play's listener does not fire for this one.
			player.setOnCompletionListener(listener);
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

}
