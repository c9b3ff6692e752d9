package com.raldario.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.raldario.qin.Main;

/**
 * Sound effects: loads every raw id once; play takes a position in that array, not a raw id.
 */
public class MySoundPool {
	SoundPool pool;
	int[] sounds;

	public MySoundPool(Main main, int[] values) {
		// The pool allows one stream per loaded sound, so every effect can sound at the same time.
		pool = new SoundPool(values.length, AudioManager.STREAM_MUSIC, 0);
		sounds = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// load returns the pool's own sound id, which play looks up by array position.
			sounds[i] = pool.load(main, values[i], 1);
		}
	}

	// 音效关闭时不播放
	public void play(int id) {
		if (Utils.isPool) {
			pool.play(sounds[id], 1, 1, 0, 0, 1);
		}
	}
}
