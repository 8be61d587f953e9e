// Stand-in for the ad SDK's two-choice callback.
package com.dm.host.listen;

public interface ChooseListener {
	void ok();

	void cancel();
}
