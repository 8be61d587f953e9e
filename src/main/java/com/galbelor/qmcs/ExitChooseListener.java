/*
 * Answers an exit prompt: cancel re-enables exit on the shared GameCanvas, while ok kills the
 * app's own process when GameCanvas.state is 1 and otherwise resumes the canvas and sets adShown.
 */
package com.galbelor.qmcs;

import com.dm.host.listen.ChooseListener;

class ExitChooseListener implements ChooseListener {

	final ExitListener parent;

	ExitChooseListener(ExitListener exitlistener) {
		parent = exitlistener;
	}

	@Override
	public void cancel() {
		GameCanvas.instance.exitEnabled = true;
	}

	@Override
	public void ok() {
		if (GameCanvas.state == 1)
			android.os.Process.killProcess(android.os.Process.myPid());
		else {
			GameCanvas.instance.onResume();
			if (!GameActivity.instance.adShown)
				GameActivity.instance.adShown = true;
		}
	}
}
