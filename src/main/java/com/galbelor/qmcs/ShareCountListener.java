/*
 * Updates per-platform share counters just before ShareSDK sends a share. Each supported platform
 * maps to a fixed index into GameConfig.shareCounts (Tencent Weibo 0, QQ 1, QZone 2, Wechat 3,
 * WechatMoments 4), and the same index is written to shareChannel. A platform with any other name
 * changes nothing.
 */
package com.galbelor.qmcs;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareCountListener implements ShareContentCustomizeCallback {
    final GameActivity activity;

    ShareCountListener(GameActivity act) {
        this.activity = act;
    }

    // Counts shares per platform; the count is saved once it reaches 3 (stored as 11 at that point)
    @Override
    public void onShare(Platform p, Platform.ShareParams sp) {
        if (TencentWeibo.NAME.equals(p.getName())) {
            GameConfig.shareChannel = 0;
            // Counting stops at 1000, so repeated shares cannot push the value higher.
            if (GameConfig.shareCounts[GameConfig.shareChannel] < 1000) {
                GameConfig.shareCounts[GameConfig.shareChannel]++;
            }
            // Trace from 0: shares one and two give 1 and 2 and save nothing. Share three reaches
            // 3, is replaced by 11 and saved. Share four gives 12 and is saved again. Every share
            // from the third on writes the value under the key i_fenxiangQDCS followed by the
            // channel index.
            if (GameConfig.shareCounts[GameConfig.shareChannel] >= 3) {
                if (GameConfig.shareCounts[GameConfig.shareChannel] == 3) {
                    GameConfig.shareCounts[GameConfig.shareChannel] = 11;
                }
                GameActivity.saveInt("i_fenxiangQDCS" + GameConfig.shareChannel, GameConfig.shareCounts[GameConfig.shareChannel]);
            }
            // Only Tencent Weibo gets cachedImagePath attached; the other platforms keep whatever
            // image the share parameters already hold.
            sp.setImagePath(GameActivity.cachedImagePath);
        }

        // QQ, QZone, Wechat and WechatMoments repeat the same count, replace and save rule on
        // indices 1 to 4, without attaching an image.
        if (QQ.NAME.equals(p.getName())) {
            GameConfig.shareChannel = 1;
            if (GameConfig.shareCounts[GameConfig.shareChannel] < 1000) {
                GameConfig.shareCounts[GameConfig.shareChannel]++;
            }
            if (GameConfig.shareCounts[GameConfig.shareChannel] >= 3) {
                if (GameConfig.shareCounts[GameConfig.shareChannel] == 3) {
                    GameConfig.shareCounts[GameConfig.shareChannel] = 11;
                }
                GameActivity.saveInt("i_fenxiangQDCS" + GameConfig.shareChannel, GameConfig.shareCounts[GameConfig.shareChannel]);
            }
        }

        if (QZone.NAME.equals(p.getName())) {
            GameConfig.shareChannel = 2;
            if (GameConfig.shareCounts[GameConfig.shareChannel] < 1000) {
                GameConfig.shareCounts[GameConfig.shareChannel]++;
            }
            if (GameConfig.shareCounts[GameConfig.shareChannel] >= 3) {
                if (GameConfig.shareCounts[GameConfig.shareChannel] == 3) {
                    GameConfig.shareCounts[GameConfig.shareChannel] = 11;
                }
                GameActivity.saveInt("i_fenxiangQDCS" + GameConfig.shareChannel, GameConfig.shareCounts[GameConfig.shareChannel]);
            }
        }

        if (Wechat.NAME.equals(p.getName())) {
            GameConfig.shareChannel = 3;
            if (GameConfig.shareCounts[GameConfig.shareChannel] < 1000) {
                GameConfig.shareCounts[GameConfig.shareChannel]++;
            }
            if (GameConfig.shareCounts[GameConfig.shareChannel] >= 3) {
                if (GameConfig.shareCounts[GameConfig.shareChannel] == 3) {
                    GameConfig.shareCounts[GameConfig.shareChannel] = 11;
                }
                GameActivity.saveInt("i_fenxiangQDCS" + GameConfig.shareChannel, GameConfig.shareCounts[GameConfig.shareChannel]);
            }
        }

        if (WechatMoments.NAME.equals(p.getName())) {
            GameConfig.shareChannel = 4;
            if (GameConfig.shareCounts[GameConfig.shareChannel] < 1000) {
                GameConfig.shareCounts[GameConfig.shareChannel]++;
            }
            if (GameConfig.shareCounts[GameConfig.shareChannel] >= 3) {
                if (GameConfig.shareCounts[GameConfig.shareChannel] == 3) {
                    GameConfig.shareCounts[GameConfig.shareChannel] = 11;
                }
                GameActivity.saveInt("i_fenxiangQDCS" + GameConfig.shareChannel, GameConfig.shareCounts[GameConfig.shareChannel]);
            }
        }
    }
}
