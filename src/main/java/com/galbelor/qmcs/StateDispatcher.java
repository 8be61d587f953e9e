/*
 * Executes one background job chosen by activity.pendingAction. Most codes call a single
 * GameActivity method, some passing a value from GameConfig, or from GameData tables indexed by
 * the shop's current stage or by currentRow. Each case returns at once. Codes with no case (2, 9,
 * 15, 27, anything above 39 and anything below 0) do nothing.
 */
package com.galbelor.qmcs;

import android.os.Message;

class StateDispatcher implements Runnable {
    final GameActivity activity;

    StateDispatcher(GameActivity act) {
        this.activity = act;
    }

    // Runs the background action selected by the activity's pending action code
    @Override
    public void run() {
        // pendingAction is read once from the shared activity field when run starts, so it must be
        // set before this runnable runs; a later change has no effect on a run already under way.
        switch (this.activity.pendingAction) {
            case 0:
                GameActivity.log("新线程=====注册-------------!!!!!");
                this.activity.requestRegister();
                return;
            case 1:
                GameActivity.log("新线程=====昵称更新-------------!!!!!");
                this.activity.requestNickname();
                return;
            case 3:
                GameActivity.log("新线程=====获取数据-------------!!!!!");
                this.activity.requestPlayerData();
                return;
            // Makes no request: it sets firstPlay and posts message 4 to the UI through sendToUi.
            case 4:
                GameActivity.log("新线程=====第一次游戏-------------!!!!!");
                GameConfig.firstPlay = true;
                Message msg = new Message();
                msg.what = 4;
                GameActivity.sendToUi(msg);
                return;
            // Codes 5 to 8 all call requestRankings and differ only in its argument: 5 passes 1, 6
            // passes 11, 7 passes 2 and 8 passes 12.
            case 5:
                GameActivity.log("新线程=====排行榜金钱-------------!!!!!");
                this.activity.requestRankings(1);
                return;
            case 6:
                GameActivity.log("新线程=====排行榜自己的金钱-------------!!!!!");
                this.activity.requestRankings(11);
                return;
            case 7:
                GameActivity.log("新线程=====排行榜人气-------------!!!!!");
                this.activity.requestRankings(2);
                return;
            case 8:
                GameActivity.log("新线程=====排行榜自己的金钱-------------!!!!!");
                this.activity.requestRankings(12);
                return;
            case 10:
                this.activity.onResumeHook();
                return;
            case 11:
                this.activity.onStartHook2();
                return;
            case 12:
                this.activity.fetchRemoteData();
                return;
            case 13:
                this.activity.onEventHook();
                return;
            case 14:
                this.activity.requestVersion();
                return;
            // Codes 16 and 18 both pass GameConfig.remoteText (to onRemoteText and onNetNamed), so
            // it must be set before either code is dispatched.
            case 16:
                this.activity.onRemoteText(GameConfig.remoteText);
                return;
            case 17:
                this.activity.requestRoleRegister();
                return;
            case 18:
                this.activity.onNetNamed(GameConfig.remoteText);
                return;
            case 19:
                this.activity.clearState2();
                return;
            case 20:
                this.activity.reset();
                return;
            case 21:
                this.activity.dispose();
                return;
            // Codes 22 and 24 read column 0 of the stageTable row at the shop's stageIndex.
            // GameCanvas.instance and its shopScene must exist, and an out-of-range stageIndex
            // throws here.
            case 22:
                this.activity.onMenuNamed(GameData.stageTable[GameCanvas.instance.shopScene.stageIndex][0]);
                return;
            case 23:
                this.activity.onTextReceived(GameConfig.textValue);
                return;
            case 24:
                this.activity.onNotice(GameData.stageTable[GameCanvas.instance.shopScene.stageIndex][0]);
                return;
            // Codes 25 and 26 pass playerScore converted to a String.
            case 25:
                this.activity.onLayoutNamed(String.valueOf(GameConfig.playerScore));
                return;
            case 26:
                this.activity.onKeyHandled(String.valueOf(GameConfig.playerScore));
                return;
            case 28:
                this.activity.requestPayPoint();
                return;
            case 29:
                this.activity.onDataHook();
                return;
            case 30:
                this.activity.onLayoutHook();
                return;
            case 31:
                this.activity.clearState();
                return;
            case 32:
                this.activity.onStartHook();
                return;
            case 33:
                this.activity.restoreState();
                return;
            case 34:
                this.activity.clearInput();
                return;
            case 35:
                this.activity.refreshView();
                return;
            case 36:
                this.activity.prepareLogin();
                return;
            case 37:
                this.activity.clearOverlay();
                return;
            // Passes column 3 of the itemTable row at GameData.currentRow.
            case 38:
                this.activity.onMessage(GameData.itemTable[GameData.currentRow][3]);
                return;
            case 39:
                this.activity.stopProgress();
                return;
            default:
                return;
        }
    }
}
