/*
 * Handles the two outcomes of the SDK's exit flow. When the SDK supplies its own exit UI and
 * reports back, the game either finishes the activity (when coinReward is 1) or ends the process.
 * When the SDK supplies none, the game asks the player itself: through the DMSDK hint dialog if
 * dialogFlags[9] is 1, or else through a platform AlertDialog whose buttons get ExitOkListener and
 * ExitCancelListener.
 */
package com.galbelor.qmcs;

import android.app.AlertDialog;

import com.dm.llbx.DMSDK;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

class ExitListener implements SFOnlineExitListener {
    final GameActivity activity;

    ExitListener(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void onSDKExit(boolean isProvidesExiter) {
        // A false flag does nothing here, so the game keeps running.
        if (isProvidesExiter) {
            if (activity.coinReward == 1) {
                activity.finish();
            } else {
                System.exit(0);
            }
        }
    }

    @Override
    public void onNoExiterProvide() {
        if (GameConfig.dialogFlags[9] == 1) {
            DMSDK.showHintDialog(GameActivity.instance, "是否退出游戏?", null, "确定", "取消", new ExitChooseListener(this), false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
        builder.setMessage("是否退出游戏?");
        builder.setTitle("退出?");
        // Only the AlertDialog path clears exitEnabled, and it does so before the dialog appears;
        // the DMSDK path returns earlier and leaves the flag as it was.
        GameCanvas.instance.exitEnabled = false;
        builder.setPositiveButton("是", new ExitOkListener(this));
        builder.setNegativeButton("否", new ExitCancelListener(this));
        builder.create().show();
    }
}
