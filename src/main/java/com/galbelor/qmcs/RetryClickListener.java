/*
 * Dialog button handler that restarts the update download from the activity's stored updateUrl. It
 * does not dismiss the dialog itself.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
   final GameActivity activity;

   RetryClickListener(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.startUpdateDownload(this.activity.updateUrl);
   }
}
