package com.braratro.betterkings;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	
	//local variables
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager audioManager;
	private Context context;
	
	//create the pool that holds the loaded sounds
	public void initSounds(Context theContext) {
		context = theContext;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	//load a raw sound resource and keep it under the given index
	public void addSound(int index, int resId) {
		soundPoolMap.put(index, soundPool.load(context, resId, 1));
	}
	
	//play the sound kept under the given index at the device's current volume
	public void playSound(int index) {
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundPoolMap.get(index), volume, volume, 1, 0, 1f);
	}
}
