package com.raldario.util;

import android.media.MediaPlayer;
import android.net.Uri;

import com.raldario.qin.Main;

/**
 * Background music: one looping track at a time; rest switches to another track.
 */
public class MyMediaPlayer {
	MediaPlayer player = new MediaPlayer();

	public MyMediaPlayer(Main main, int id) {
		rest(main, id);
	}

	/**
	 * Loads the raw track id in place of the current one; it starts on the next start().
	 */
	public void rest(Main main, int id) {
		try {
			// reset() returns the player to idle, so a new data source can be set even while a
			// track is loaded or playing.
			player.reset();
			player.setDataSource(main,
					Uri.parse("android.resource://" + main.getPackageName() + "/" + id));
			player.setLooping(true);
			// prepare() blocks until the track is ready, so the next start() can play it at once.
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 音乐关闭时不播放
	public void start() {
		if (Utils.isMusic && !player.isPlaying()) {
			player.start();
		}
	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public void destroy() {
		player.release();
	}
}
