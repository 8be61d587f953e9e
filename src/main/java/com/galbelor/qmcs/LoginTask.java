/*
 * Sends the login request built from serverUrl, the yisdkreg path, apiBase and buildUserQuery,
 * fetches the reply with fetchUrlSection and acts on it.
 */
package com.galbelor.qmcs;

import android.os.Message;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

class LoginTask implements Runnable {
    final GameActivity activity;

    LoginTask(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        try {
            String rawUrl = "yisdkreg?" + activity.apiBase + activity.buildUserQuery();
            String str = GameActivity.serverUrl().concat(rawUrl);
            if (str != null) {
                GameActivity.log("登录计费str:::" + rawUrl);
                String result = activity.fetchUrlSection(str);
                GameActivity.log("登录计费result:::" + result);
                // Null or ERROR counts as failure: errorCode becomes 3 when the device reports a
                // network connection and 4 when it doesn't. isRunning is then cleared and message
                // 10 goes to the UI through sendToUi.
                if (result == null || result.equalsIgnoreCase("ERROR")) {
                    if (GameActivity.isNetworkConnected(GameActivity.instance)) {
                        GameActivity.instance.errorCode = 3;
                    } else {
                        GameActivity.instance.errorCode = 4;
                    }
                    GameActivity.instance.isRunning = false;
                    Message msg = new Message();
                    msg.what = 10;
                    GameActivity.sendToUi(msg);
                    return;
                }
                // Only SUCCESS registers the role with SFOnlineHelper and sets loginResult to 1.
                // Any other reply leaves both untouched, and any exception ends the task with no
                // state change.
                if (result.equalsIgnoreCase("SUCCESS")) {
                    SFOnlineHelper.setRoleData(activity, activity.imei, GameActivity.userName, String.valueOf(GameConfig.roleId), "1", "默认分区");
                    activity.loginResult = 1;
                }
            }
        } catch (Exception e) {
        }
    }
}
