/*
 * Shows the game on a SurfaceView and feeds it input. The constructor registers this view for its
 * own surface callbacks and builds one GameThread that lasts as long as the view. Each
 * surfaceCreated runs that GameThread on a new Thread, and surfaceDestroyed stops it and joins it.
 * surfaceChanged stores the size that touch scaling divides by, and touches and keys go on to the
 * GameThread.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

/**
 * Shows the game: its GameThread runs while the surface exists and goes on where it was when the
 * surface comes back; touches are scaled from the view size to the 1280x800 game screen.
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	GameThread thread;
	// runs the thread's loop while the surface exists: a Thread starts only once, so each new
	// surface runs the same GameThread, and the game it holds, on a fresh runner
	Thread runner;
	TextView textView;

	public GameSurfaceView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		textView = new TextView(context);
		thread = new GameThread(holder, context, new GameMessageHandler(this));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The running flag is set before the runner starts, so the new loop does not see the false
		// left by the last surfaceDestroyed.
		thread.setRunning(true);
		runner = new Thread(thread);
		runner.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Stored statically; onTouchEvent divides by these, so touches are always scaled to the
		// latest surface size.
		GameActivity.screenLong = width;
		GameActivity.screenShort = height;
		thread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.setRunning(false);
		// Interrupts are swallowed and the join is retried, so this returns only after the loop
		// has ended and the thread can no longer draw.
		boolean retry = true;
		while (retry) {
			try {
				runner.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This is float arithmetic before the cast: on a 2560x1600 surface, a touch at (640, 400)
		// becomes (320, 200) on the 1280x800 screen.
		int x = (int) (event.getX() * GameThread.screenWidth / GameActivity.screenLong);
		int y = (int) (event.getY() * GameThread.screenHeight / GameActivity.screenShort);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			thread.onTouchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			thread.onTouchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			thread.onTouchUp(x, y);
			break;
		}
		// Every event is consumed, ACTION_DOWN included, so the rest of each gesture keeps coming
		// here; other actions such as cancel are dropped.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return thread.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return thread.onKeyUp(keyCode, event);
	}
}
