/*
 * Stores a stage number and immediately passes it to GameActivity.instance.sendRequest.
 */
package com.galbelor.qmcs;

public class StageSelector {
	int stage = 0;
	
	public StageSelector(int s){
		stage = s;
		GameActivity.instance.sendRequest(stage);
	}
}
