/*
 * Shows the result of a reward operation: message 0 is success and 1 is failure, and each first
 * dismisses loadingDialog. In trial mode, the shop's slot arrays and flags are adjusted and
 * rewardBusy is left as it was. Otherwise, the coin totals or rewardPending change and rewardBusy
 * is cleared. Other codes are ignored.
 */
package com.galbelor.qmcs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResultHandler extends Handler {
    final GameActivity activity;

    ResultHandler(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                if (GameConfig.isTrial) {
                    // A positive rewardSlot restores slot 4 from its backup; otherwise the slot at
                    // coinIndex is restored.
                    if (GameConfig.rewardSlot > 0) {
                        GameCanvas.instance.shopScene.slotItems[4] = GameCanvas.instance.shopScene.slotBackup[4];
                        GameCanvas.instance.shopScene.slotIndex = 0;
                        GameCanvas.instance.shopScene.slotDirty = false;
                    } else {
                        GameCanvas.instance.shopScene.slotItems[GameConfig.coinIndex] = GameCanvas.instance.shopScene.slotBackup[GameConfig.coinIndex];
                        GameCanvas.instance.shopScene.slotIndex = 0;
                        GameCanvas.instance.shopScene.slotDirty = false;
                    }
                    Toast.makeText(GameActivity.instance, "完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Moves 100 from coinsSpent to coinsGained (for example, 300 and 50 become 200 and
                // 150), then runs shop action 38.
                GameConfig.coinsSpent -= 100;
                GameConfig.coinsGained += 100;
                GameCanvas.instance.shopScene.runAction(38, null);
                Toast.makeText(GameActivity.instance, "完成", Toast.LENGTH_SHORT).show();
                GameConfig.rewardBusy = false;
                return;
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                if (GameConfig.isTrial) {
                    // Failure discards the backup at coinIndex instead of restoring it, so the
                    // slot item is left as it is.
                    GameCanvas.instance.shopScene.slotBackup[GameConfig.coinIndex] = null;
                    GameCanvas.instance.shopScene.slotIndex = 0;
                    GameCanvas.instance.shopScene.slotDirty = false;
                    Toast.makeText(GameActivity.instance, "失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                GameConfig.rewardPending = false;
                Toast.makeText(GameActivity.instance, "失败", Toast.LENGTH_SHORT).show();
                GameConfig.rewardBusy = false;
                return;
            default:
                return;
        }
    }
}
