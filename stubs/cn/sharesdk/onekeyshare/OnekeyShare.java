// Stand-in for the share SDK's one-key share: a list of the five platforms; choosing one calls the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private String text;
	private String imagePath;
	private ShareContentCustomizeCallback callback;

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final Platform[] platforms = { new QQ(), new QZone(), new TencentWeibo(), new Wechat(), new WechatMoments() };
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(text);
				sp.setImagePath(imagePath);
				// Picking a platform only hands the parameters to the callback and shares nothing,
				// unlike ShareSDK's one-key share, which then shares them there.
				callback.onShare(platforms[which], sp);
			}
		});
		builder.create().show();
	}
}
