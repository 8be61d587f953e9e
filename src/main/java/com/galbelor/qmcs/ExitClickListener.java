/*
 * Dialog button handler that closes the dialog and then ends the app by killing its own process.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;
import android.os.Process;

class ExitClickListener implements DialogInterface.OnClickListener {

   final GameActivity activity;

   ExitClickListener(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Killing the current process stops every thread at once, so nothing queued after this call
      // runs.
      Process.killProcess(Process.myPid());
   }
}
