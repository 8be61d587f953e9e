/*
 * Plays background music through one MediaPlayer and sets up a SoundPool for effects, with the
 * enable flags and volumes held in static fields shared by every instance. The constructor reads
 * the system music volume and builds the pool. playMusic then swaps in one of two raw tracks, and
 * startMusic loops it at bgmVolume. The pause and volume methods only act on a player that exists.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.galbelor.qmcs.baidu.R;

import java.util.HashMap;

public class SoundManager implements GameConstants{
	GameActivity activity;
	MediaPlayer mediaPlayer = new MediaPlayer();
	SoundPool soundPool;
	HashMap<Integer, Integer> soundIds;
	static boolean bgmEnabled = true;
	static boolean effectsEnabled = true;
	static float bgmVolume = 0.5f;
	static float effectsVolume = 0.5f;
	/**
	 * Filled by initSound with the music stream's current level as a fraction of its maximum.
	 */
	static float systemVolume = 0.0f;
	
	public static void setBgmEnabled( boolean enabled ){
		bgmEnabled = enabled;
	}
	
	public float getSystemVolume() {   
	    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);   
	    float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);   
	    float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   
	    // Float division gives a value from 0 to 1, so a level of 6 out of 15 gives 0.4.
	    return currentVolume / maxVolume;   
    }

	public SoundManager( GameActivity activity ){
		this.activity = activity ;
		initSound();
	}
	
	public void playMusic( int index ){
		if( mediaPlayer != null ){
			// The previous player is released before it is replaced, so only one player holds
			// audio resources. MediaPlayer.create can return null, which is why the other methods
			// check for null.
			mediaPlayer.release();
			mediaPlayer = null ;
		}
		// Index 15 selects R.raw.aaa, and every other index selects R.raw.ddd.
		if( index == 15 )
			mediaPlayer = MediaPlayer.create( activity , R.raw.aaa );
		else
			mediaPlayer = MediaPlayer.create( activity , R.raw.ddd );
	}
	
	public void initSound(){
		systemVolume = getSystemVolume();
		Log.v( "Sound" , "BGvolume===" + bgmVolume );
		Log.v( "Sound" , "YXvolume===" + effectsVolume );
		// A positive volume turns a flag back on, but a zero volume does not turn it off.
		if( bgmVolume > 0 )
			bgmEnabled = true ;
		if( effectsVolume > 0 )
			effectsEnabled = true ;
		// The pool allows up to 10 streams at once on the music stream. The id map starts empty
		// each time initSound runs.
		soundPool = new SoundPool( 10 , AudioManager.STREAM_MUSIC , 100 );
		soundIds = new HashMap<>( );
	}
	
	public void updateVolume(){
		// Only the music player is adjusted; effectsVolume is not applied here.
		if( mediaPlayer != null )
			mediaPlayer.setVolume( bgmVolume ,bgmVolume );
	}
	
	public void startMusic(){
		// Starts looping only when musicUrl holds no valid online track and a player was
		// created.
		if( !GameActivity.instance.isValidValue( GameConfig.musicUrl ) && mediaPlayer != null ){
			mediaPlayer.setVolume( bgmVolume ,bgmVolume );
			mediaPlayer.setLooping( true );
			mediaPlayer.start();
		}
	}
	
	public void pauseMusic(){
		if( mediaPlayer != null && mediaPlayer.isPlaying()  )
			mediaPlayer.pause();
	}
	
	public void pauseIfPlaying(){
		if( mediaPlayer != null && mediaPlayer.isPlaying() ){
			pauseMusic();
		}
	}
	
}
