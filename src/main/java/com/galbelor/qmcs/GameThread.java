/*
 * Runs the frame loop on its own thread: while running and not paused, each pass draws the current
 * state into an off-screen bitmap, scales that bitmap onto the surface, advances one tick and
 * sleeps. State 0 is a short logo phase that moves on to state 88, where a new GameCanvas scene
 * takes drawing, ticks, touches and the back key. pause, unpause, key handling, resizing and the
 * drawing step all synchronize on the SurfaceHolder. setRunning(true) has to come before start(),
 * since run() returns at once while running is false.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

public class GameThread extends Thread {

	/**
	 * Fixed sleep after each frame's work, so a pass takes at least 30 ms, which caps the loop at
	 * about 33 frames a second.
	 */
	private static final long FRAME_INTERVAL_MS = 30;
	private int state;
	private volatile boolean running = false;
	Bitmap backBuffer;
	public static int screenWidth = 1280;
	public static int screenHeight = 800;
	private int surfaceWidth = 1;
	private int surfaceHeight = 1;
	private volatile boolean paused = false;
	
	Canvas canvas;
	GameCanvas scene;
	private SurfaceHolder surfaceHolder;
	
	public GameThread(SurfaceHolder surfaceHolder, Context context,
			Handler handler) {
		GameActivity.log("11111::GameThread::GameThread");
		// Must be set before doStart(), because setState() locks on surfaceHolder and a null lock
		// would throw.
		this.surfaceHolder = surfaceHolder;
		
		if( backBuffer == null ) {
			backBuffer = Bitmap.createBitmap( screenWidth, screenHeight, Bitmap.Config.ARGB_8888 );
		} else {
			Log.e("游戏线程开始", "主画布：" + backBuffer);
		}
		
		canvas = new Canvas(backBuffer);
		doStart();
	}

	int logoFrame = 0;

	public void pause() {
		GameActivity.log("4444::GameThread::pause");
		// Sets this thread's flag, which makes run() skip drawing and ticking, and the static
		// GameCanvas.paused; music is stopped only once a scene exists.
		synchronized (surfaceHolder) {
			paused = true;
			GameCanvas.paused = true;
			if (scene != null) {
				GameActivity.instance.playOnlineMusic(null);
				scene.soundPlayer.pauseMusic();
			}
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		GameActivity.log("aaaaa::GameThread::doKeyUp");
		synchronized (surfaceHolder) {
		}
		return false;
	}

	private void onLogoEnd() {
	}

	/**
	 * Touches reach the scene only in state 88 once it is created; in the logo state they are
	 * dropped.
	 */
	public void onTouchUp(int x, int y) {
		switch (state) {
		default:
			break;

		case 88: // 'X'
			if (scene != null)
				scene.onTouchUp(x, y);
			break;
		}
	}

	public void onTouchMove(int x, int y) {
		switch (state) {
		default:
			break;

		case 88: // 'X'
			if (scene != null)
				scene.onTouchMove(x, y);
			break;
		}
	}

	public void onTouchDown(int x, int y) {
		switch (state) {
		default:
			break;

		case 88: // 'X'
			if (scene != null)
				scene.onTouchDown(x, y);
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		GameActivity.log("9999::GameThread::doKeyDown");
		synchronized (surfaceHolder) {
			// Volume keys move the music stream one step from its current level and show the
			// system volume UI; false is always returned, so the key is never reported handled.
			AudioManager audioManager = (AudioManager) GameActivity.instance
					.getSystemService(Context.AUDIO_SERVICE);
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				pause();
				break;

			case KeyEvent.KEYCODE_BACK:
				if (scene != null)
					scene.onBackKey(keyCode, msg);
				break;

			case KeyEvent.KEYCODE_VOLUME_UP:
				volume++;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				volume--;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
				break;
			}
			return false;
		}
	}

	public void unpause() {
		GameActivity.log("5555::GameThread::unpause");

		synchronized (surfaceHolder) {
			// Reverses pause(): both flags are cleared, and music restarts only when a scene
			// exists and sound is on.
			GameCanvas.paused = false;

			paused = false;

			if (scene != null) {
				GameCanvas.instance.exitEnabled = true;
			}

			if ((scene != null) && (GameCanvas.soundOn)) {
				GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
				scene.soundPlayer.startMusic();
			}
		}
	}

	public void restoreState(Bundle bundle) {
		GameActivity.log("6666::GameThread::restoreState");
	}

	public void saveState(Bundle bundle) {
		GameActivity.log("77777::GameThread::saveState");
	}

	public void setRunning(boolean running) {
		GameActivity.log("8888::GameThread::setRunning");
		this.running = running;
	}

	public void setState(int state) {

		// The new state takes effect before the lock is taken; entering 88 always builds a fresh
		// GameCanvas, replacing any earlier scene.
		this.state = state;
		switch (this.state) {
		case 0:
			logoFrame = 0;
			break;

		case 88: // 'X'
			scene = new GameCanvas();
			break;
		}
		synchronized (surfaceHolder) {
			setStateMessage(state, null);
		}
	}

	public void setStateMessage(int state, CharSequence msg) {
		GameActivity.log("333::GameThread::setState");
		synchronized (surfaceHolder) {
		}
	}

	public void setSurfaceSize(int width, int height) {
		GameActivity.log("bbbb::GameThread::setSurfaceSize");
		synchronized (surfaceHolder) {
			surfaceWidth = width;
			surfaceHeight = height;
		}
	}

	private void drawState(Canvas canvas) {
		switch (state) {
		case 0:
			onLogoEnd();
			break;

		case 88: // 'X'
			scene.drawFrame(canvas);
			break;
		}
	}

	/**
	 * Runs after the frame is drawn, so a state change made here shows on the next frame; in state
	 * 88 scene is non-null because setState(88) created it.
	 */
	public void tick() {
		switch (state) {
		case 0:
			updateLogo();
			break;

		case 88: // 'X'
			scene.run();
			break;
		}
	}

	private void updateLogo() {
		GameActivity.log((new StringBuilder("iLogo::::")).append(logoFrame)
				.toString());
		// logoFrame goes 0 to 1, 2, 3 on the first three ticks; the fourth tick finds 3 and calls
		// setState(88), creating the scene.
		if (logoFrame < 3)
			logoFrame++;
		else
			setState(88);
	}

	@Override
	public void run() {
		while (running) {
			
			if (!paused) {
				Canvas c = null;
				try {
					// lockCanvas can return null while the surface is not ready; drawing into the
					// back buffer and ticking still happen, and only the copy to the screen is
					// skipped.
					c = surfaceHolder.lockCanvas(null);
					synchronized (surfaceHolder) {
						
						drawState(canvas);
						if( c != null ){
							c.drawBitmap(backBuffer,
									new Rect(0, 0, screenWidth, screenHeight),
									new Rect(0, 0, GameActivity.screenLong,
											GameActivity.screenShort),
											new Paint());
						}
					}
					tick();
				} finally {
					// Posting in finally releases the surface even if drawing or ticking throws,
					// so it is never left locked.
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					Thread.sleep(FRAME_INTERVAL_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void doStart() {
		GameActivity.log("doStart");
		setState(0);
	}

}
