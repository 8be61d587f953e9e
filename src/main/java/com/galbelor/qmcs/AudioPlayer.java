/*
 * Wraps one MediaPlayer that plays audio from a path and polls its progress once a second. play
 * resets the player, sets the source and prepares it, then sets GameConfig.musicPlayState to 1.
 * Any failure sets the state to 0 and, when GameConfig.alertOnPlayError is on, puts an error text
 * on GameActivity.instance and posts a message to the UI. Playback itself is started from
 * onPrepared, not from play. A PlaybackPollTask on progressTimer asks progressHandler to read
 * position and duration, but only while the player is playing.
 */
package com.galbelor.qmcs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
								 MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
	public MediaPlayer player;
	/**
	 * Each AudioPlayer owns its own timer; the java.util.Timer thread runs progressTask, which
	 * only posts to progressHandler, so the player is read inside the handler and not on the timer
	 * thread.
	 */
	private Timer progressTimer = new Timer();  
    TimerTask progressTask = new PlaybackPollTask(this);  
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs this
	 * AudioPlayer, so handleMessage runs there.
	 */
	Handler progressHandler = new PlaybackHandler(this);
	
	public AudioPlayer(){
		// If creating or configuring the player throws, the error is only printed and player may
		// stay null; PlaybackPollTask checks for null before it touches the player.
		try
		{
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The first poll runs at once, then every 1000 ms for the life of the timer.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	
	/**
	* 从头开始播放 
	* 
	* @param path
	* path 路径为网络路径
	*/
	public void play(String path) {
		try {
		// reset puts the player back in its idle state, so a new data source can be set even after
		// an earlier play.
		player.reset();
		player.setDataSource(path);
		// The state is set to 1 only if prepare returns without throwing.
		player.prepare();// 缓冲
		GameConfig.musicPlayState = 1;	
		} catch (IllegalArgumentException e) {
			GameConfig.musicPlayState = 0;
			if (GameConfig.alertOnPlayError) {
				GameActivity.instance.infoText = "播放失败，请确保网址能正确播放.";
				Message m = new Message();
				m.what = 16;
				GameActivity.sendToUi(m);
			}
			e.printStackTrace();
		} catch (SecurityException e) {
			GameConfig.musicPlayState = 0;
			if (GameConfig.alertOnPlayError) {
				GameActivity.instance.infoText = "播放失败，请确保网址能正确播放.";
				Message m = new Message();
				m.what = 16;
				GameActivity.sendToUi(m);
			}
			e.printStackTrace();
		} catch (IllegalStateException e) {
			GameConfig.musicPlayState = 0;
			if (GameConfig.alertOnPlayError) {
				GameActivity.instance.infoText = "播放失败，请确保网址能正确播放.";
				Message m = new Message();
				m.what = 16;
				GameActivity.sendToUi(m);
			}
			e.printStackTrace();
		} catch (IOException e) {
			GameConfig.musicPlayState = 0;
			if (GameConfig.alertOnPlayError) {
				GameActivity.instance.infoText = "播放失败，请确保网址能正确播放.";
				Message m = new Message();
				m.what = 16;
				GameActivity.sendToUi(m);
			}
			e.printStackTrace();
		}
	}
	
	
	
	/**
	* 暂停播放
	*/
	public void pause(){

		player.pause();
	}
      
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
	
	@Override 
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion"); 
	}
	
	@Override 
	public void onPrepared(MediaPlayer mp) {
		// start is called here, once the player reports that the source is prepared.
		mp.start(); 
		Log.e("mediaPlayer", "onPrepared"); 
	}
	
}
