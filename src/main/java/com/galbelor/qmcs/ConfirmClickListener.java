/*
 * Dialog button handler that dismisses the dialog and sets GameConfig.confirmed. When the
 * activity's requestCode is 0 it also sends the canvas back to stage 0 and the main screen, then
 * always posts message 6 to the UI.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;
import android.os.Message;

class ConfirmClickListener implements DialogInterface.OnClickListener {
   final GameActivity activity;
   private final int index;

   ConfirmClickListener(GameActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      GameConfig.confirmed = true;
      if(this.activity.requestCode == 0) {
         GameCanvas.instance.stage = 0;
         GameCanvas.instance.resetToMain();
      }

      which = this.index;
      // The posted Message carries only what = 6, so the stored index never reaches the UI
      // handler.
      Message msg = new Message();
      msg.what = 6;
      GameActivity.sendToUi(msg);
   }
}
