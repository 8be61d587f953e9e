/*
 * Handler that, for each message posted by PlaybackPollTask, reads the owning player's current
 * position and duration.
 */
package com.galbelor.qmcs;

import android.os.Handler;
import android.os.Message;

/** 
* 读取播放进度 
* 
*/
class PlaybackHandler extends Handler {
    final AudioPlayer owner;
    PlaybackHandler(AudioPlayer owner) {
    	this.owner = owner;
    } 
    @Override 
    public void handleMessage(Message msg) { 
        owner.player.getCurrentPosition(); 
        owner.player.getDuration(); 
    } 
};
