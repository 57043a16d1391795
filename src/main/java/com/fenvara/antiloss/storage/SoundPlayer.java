/*
 * Keeps one SoundPool of up to 11 streams on the music stream, with eleven raw clips loaded at
 * construction and addressed by index 0 to 10. play starts a clip under a caller-chosen mark.
 * While that mark is recorded, further play calls with it do nothing, and stop(mark) ends its
 * stream and frees the mark. The singleton is built on the first getInstance call, so later
 * context arguments are ignored.
 */
package com.fenvara.antiloss.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zoqin.weiyifashion.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
	private static SoundPlayer instance = null;
	
	/**
	 * Maps clip index 0..10 to the sound id from SoundPool.load. Any other index maps to null, and
	 * play then throws NullPointerException when unboxing it.
	 */
	private Map<Integer, Integer> soundIds;
	/**
	 * Maps each mark to the stream started under it; the entry stays until stop is called with
	 * that mark.
	 */
	private Map<String, Integer> streamIds;
	private Context context;
	private SoundPool soundPool;
	private int lastStreamId = 0;
	private int maxVolume = 0;
	AudioManager audioManager;

	@SuppressLint("UseSparseArrays")
	private SoundPlayer(Context context) {
		this.streamIds = new HashMap<String, Integer>();
		this.context = context;
		this.soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
		this.soundIds = new HashMap<Integer, Integer>();
		
		this.soundIds.put(0, this.soundPool.load(this.context, R.raw.alarm, 1));
		this.soundIds.put(1, this.soundPool.load(this.context, R.raw.alarm_bird, 1));
		this.soundIds.put(2, this.soundPool.load(this.context, R.raw.alarm_car, 1));
		this.soundIds.put(3, this.soundPool.load(this.context, R.raw.alarm_cat, 1));
		this.soundIds.put(4, this.soundPool.load(this.context, R.raw.alarm_chatcall, 1));
		this.soundIds.put(5, this.soundPool.load(this.context, R.raw.alarm_dog, 1));
		this.soundIds.put(6, this.soundPool.load(this.context, R.raw.alarm_fire, 1));
		this.soundIds.put(7, this.soundPool.load(this.context, R.raw.alarm_music, 1));
		this.soundIds.put(8, this.soundPool.load(this.context, R.raw.alarm_radar, 1));
		this.soundIds.put(9, this.soundPool.load(this.context, R.raw.alarm_trumpet, 1));
		this.soundIds.put(10, this.soundPool.load(this.context, R.raw.alarm_whistle, 1));
		
		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static SoundPlayer getInstance(Context context) {
		if(instance == null) {
			instance = new SoundPlayer(context);
		}
		
		return instance;
	}
	
	/**
	 * 播放音效；同一标记正在播放时不重复播放
	 * 
	 * @param id 音效编号
	 * @param volume 音量，10 为最大
	 * @param loop 是否循环播放
	 * @param mark 播放标记
	 */
	public void play(int id, int volume, boolean loop, String mark) {
		// Scales volume 0..10 onto the device range and clamps it: with maxVolume 15, volume 7
		// gives round(10.5) = 11. That value sets the whole music stream, while volume / 10f (0.7)
		// is the pool's own left and right level.
		int vol = Math.round((volume / 10f) * maxVolume);
		if(vol < 0) vol = 0;
		if(vol > maxVolume) vol = maxVolume;
		if(!this.streamIds.containsKey(mark)) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_PLAY_SOUND);
			// -1 repeats until the stream is stopped, and 0 plays the clip once.
			int times = loop ? -1 : 0;
			this.lastStreamId = this.soundPool.play(this.soundIds.get(id), volume / 10f, volume / 10f, 0, times, 1);
			this.streamIds.put(mark, this.lastStreamId);
		}
	}

	public void stop(String key) {
        // A mark that was never played, or is already stopped, has no stream to stop.
        if (streamIds.containsKey(key)) soundPool.stop(streamIds.get(key));
		streamIds.remove(key);
	}
}
