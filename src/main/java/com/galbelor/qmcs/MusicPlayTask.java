/*
 * Starts the named track through activity.helper when sound is on and a name was given; otherwise
 * it sets musicMode to 0 and pauses playback.
 */
package com.galbelor.qmcs;

class MusicPlayTask implements Runnable {
    final GameActivity activity;
    private final String musicName;

    MusicPlayTask(GameActivity act, String name) {
        this.activity = act;
        this.musicName = name;
    }

    @Override
    public void run() {
        if (GameCanvas.soundOn && musicName != null) {
            activity.helper.play(musicName);
        } else {
            GameConfig.musicMode = 0;
            activity.helper.pause();
        }
        GameActivity.log("播放音乐");
    }
}
