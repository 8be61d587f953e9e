/*
 * Background thread that downloads an APK by file name through GameActivity.downloadApk, handing
 * it the activity's download dialog. It waits three seconds, asks the activity to install the
 * file, and then dismisses the dialog.
 */
package com.galbelor.qmcs;

import java.io.File;

class FileLoadThread extends Thread {
   final GameActivity activity;
   
   private final String fileName;

   FileLoadThread(GameActivity activity, String fileName) {
      this.activity = activity;
      this.fileName = fileName;
   }

   @Override
   public void run() {
      try {
         File file = GameActivity.downloadApk(this.fileName, this.activity.downloadDialog);
         sleep(3000L);
         this.activity.installApk(file);
         this.activity.downloadDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
