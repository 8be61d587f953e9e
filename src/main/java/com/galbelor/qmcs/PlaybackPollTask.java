/*
 * Timer task that, on each tick, posts an empty message to the owner's progressHandler only while
 * the player exists and is playing.
 */
package com.galbelor.qmcs;

import java.util.TimerTask;

/** 
* 更新进度的任务类 
*/
class PlaybackPollTask extends TimerTask { 
	final AudioPlayer owner;
    PlaybackPollTask(AudioPlayer owner) {
    	this.owner = owner;
    } 
    public void run() {
    	if(owner.player!=null && owner.player.isPlaying()) {
    		owner.progressHandler.sendEmptyMessage(0); 
    	}
    } 
}
