/*
 * Dialog button handler that chooses what to reset from the activity's requestCode and errorCode,
 * then sets GameConfig.confirmed and dismisses the dialog.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
   final GameActivity activity;

   DialogCloseListener(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Branches are tried in order: requestCode 0 with errorCode 0, or errorCode 3 or 4, returns
      // to the main stage. Otherwise requestCode 14 only clears popupState.
      if(this.activity.requestCode == 0 && this.activity.errorCode == 0) {
         GameCanvas.instance.stage = 0;
         GameCanvas.instance.resetToMain();
      } else if(this.activity.errorCode == 3 || this.activity.errorCode == 4) {
         GameCanvas.instance.stage = 0;
         GameCanvas.instance.resetToMain();
      } else if(14 == this.activity.requestCode) {
         GameCanvas.instance.popupState = 0;
      }
      GameConfig.confirmed = true;
      dialog.dismiss();
   }
}
