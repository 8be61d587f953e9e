// Stand-in for the ad SDK: a two-button hint dialog, and a plain dialog in place of the ad.
package com.dm.llbx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dm.host.listen.ChooseListener;

public class DMSDK {

	public static void showHintDialog(Activity a, String message, String title, String okText, String cancelText, final ChooseListener l, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				l.ok();
			}
		});
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				l.cancel();
			}
		});
		builder.setCancelable(cancelable);
		builder.create().show();
	}

	// The ad: only its button closes it, and that calls l.ok().
	public static Dialog showAd(Activity a, final ChooseListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage("广告");
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				l.ok();
			}
		});
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
