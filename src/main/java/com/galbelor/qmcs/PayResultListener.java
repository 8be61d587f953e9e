/*
 * Reacts to SDK payment outcomes. A success counts the purchase, saves showGuide when the pending
 * action is 13 to 17, sets firstPlay and sends request 28. A failure during paymentState 2 returns
 * the game to its main stage and sets the state to 1. Either way, the shop is flagged for refresh
 * and actionPending is cleared.
 */
package com.galbelor.qmcs;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

class PayResultListener implements SFOnlinePayResultListener {
    final GameActivity activity;

    PayResultListener(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(String result) {
        GameConfig.purchaseCount++;

        if (GameCanvas.pendingAction >= 13 && GameCanvas.pendingAction <= 17) {
            GameConfig.showGuide = true;
            GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
        }

        GameConfig.firstPlay = true;
        activity.sendRequest(28);
        GameCanvas.instance.shopScene.refreshNeeded = true;
        GameCanvas.actionPending = false;
    }

    @Override
    public void onOderNo(String oderNo) {
    }

    @Override
    public void onFailed(String err) {
        if (GameConfig.paymentState == 2) {
            GameCanvas.instance.stage = 0;
            GameCanvas.instance.resetToMain();
            GameConfig.paymentState = 1;
        }
        GameCanvas.instance.shopScene.refreshNeeded = true;
        GameCanvas.actionPending = false;
    }
}
