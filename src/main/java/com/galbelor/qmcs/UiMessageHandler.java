/*
 * Turns numeric message codes into UI work on the activity: toasts, dialogs, input panels, login
 * and chat state, ads and the back action. Codes 10, 11 and 14 set GameCanvas.loaded before
 * opening a dialog, and code 2 reads and clears that flag, so whether a rename costs gold depends
 * on which messages came before it. Codes missing from the switch do nothing.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
 * thread that creates it; that must be the main thread for the toasts and view changes below.
 */
class UiMessageHandler extends Handler {
   final GameActivity activity;

   UiMessageHandler(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         activity.runSdkAction(2);
         return;
      // Applies the name held in activity.nickname: it stores and saves the name and saves
      // renameCards as 1. When tempInfo is longer than 900 characters it saves tempInfo and sets
      // registerState to 2; otherwise it sets registerState to 1.
      case 2:
         if(GameActivity.userName.equals(this.activity.nickname)) {
            this.activity.renameCards++;
            GameActivity.log("更名卡又加了111111111111");
         }

         GameActivity.userName = this.activity.nickname;
         GameData.nameChanged = false;
         GameActivity.log("更名卡用了");
         GameActivity.saveString("userName", GameActivity.userName);
         activity.renameCards = 1;
         GameActivity.saveInt("i_gengmingka", activity.renameCards);
         if(GameData.tempInfo.length() > 900) {
            GameActivity.saveString("tempinfo", GameData.tempInfo);
            GameActivity.registerState = 2;
            GameActivity.saveInt("zhuce", GameActivity.registerState);
            GameConfig.hasSavedRecord = true;
            GameActivity.putBooleanPref("bRecord", GameConfig.hasSavedRecord);
         } else {
            GameActivity.registerState = 1;
            GameActivity.saveInt("zhuce", GameActivity.registerState);
         }

         // With loaded false the rename is charged: for example, gold 100 becomes 70 and goldSpent
         // grows by 30 before shopScene gets message 28 with the new name. With loaded true the
         // flag is only cleared and nothing is charged.
         if(!GameCanvas.loaded) {
            GameConfig.gold = GameConfig.gold - 30;
            GameConfig.goldSpent = GameConfig.goldSpent + 30;
            GameCanvas.instance.shopScene.dispatchMessage(28, new String[]{GameActivity.userName});
         } else {
            GameCanvas.loaded = false;
         }

         GameActivity.splitByTriple("GaiName", this.activity.pendingName);
         // Hides the input container and closes the soft keyboard tied to inputField's window.
         this.activity.container.setVisibility(View.GONE);
         InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         inputManager.hideSoftInputFromWindow(this.activity.inputField.getWindowToken(), 0);
         return;
      case 3:
         Toast.makeText(GameActivity.instance, "存在敏感词", Toast.LENGTH_LONG).show();
         this.activity.showLoginView();
         return;
      case 4:
         this.activity.showLoginView();
         return;
      case 5:
         GameConfig.chatOn = false;
         return;
      case 6:
         GameConfig.chatOn = true;
         return;
      case 8:
         GameCanvas.instance.screenStep = 100;
         GameActivity.log("欢迎回来" + GameActivity.userName);
         Toast.makeText(GameActivity.instance, "欢迎回来~" + GameActivity.userName, Toast.LENGTH_SHORT).show();
         return;
      case 9:
         Toast.makeText(GameActivity.instance, "你好！" + GameActivity.userName, Toast.LENGTH_SHORT).show();
         return;
      case 10:
         GameActivity.log("弹出框了。。。。。");
         GameCanvas.loaded = true;
         this.activity.showErrorDialog();
         return;
      case 11:
         GameActivity.log("弹出框了。。。。。");
         GameCanvas.loaded = true;
         // arg1 picks the panel, as it picks the dialog for code 14; codes 25 and 26 read arg2
         // instead.
         int panelId = message.arg1;
         this.activity.showInputPanel(panelId);
         return;
      case 12:
         GameActivity.log("已是最后一页");
         Toast.makeText(GameActivity.instance, "已是最后一页", Toast.LENGTH_SHORT).show();
         return;
      case 13:
         GameActivity.log("欢迎回来" + GameActivity.userName);
         Toast.makeText(GameActivity.instance, "已是第一页", Toast.LENGTH_SHORT).show();
         return;
      case 14:
         GameActivity.log("弹出框了。。。。。");
         GameCanvas.loaded = true;
         this.activity.showAlertDialog(message.arg1, "服务器维护请稍后在试");
         return;
      case 15:
         // A noDisturb of 0 reports the mode as off; any other value reports it as on.
         if(GameConfig.noDisturb == 0) {
            Toast.makeText(GameActivity.instance, "免打扰模式关闭，玩家可以通过查询ID发起好友请求。", Toast.LENGTH_LONG).show();
         } else {
            Toast.makeText(GameActivity.instance, "免打扰模式开启，玩家无法加你为好友。", Toast.LENGTH_LONG).show();
         }
         break;
      case 16:
         Toast.makeText(GameActivity.instance, this.activity.infoText, Toast.LENGTH_LONG).show();
         return;
      case 17:
         Toast.makeText(GameActivity.instance, GameConfig.noticeText, Toast.LENGTH_LONG).show();
         return;
      case 18:
         this.activity.showUpdateDialog();
         return;
      case 19:
         Toast.makeText(GameActivity.instance, "存在敏感词" + this.activity.imageUrlText + "请修改", Toast.LENGTH_LONG).show();
         return;
      case 20:
         this.activity.onBackPressed();
         return;
      case 21:
         LocationHelper.initLocation(GameActivity.instance);
         return;
      case 25:
         this.activity.showAd(message.arg2);
         return;
      case 26:
         this.activity.closeDmView(message.arg2);
         return;
      default:
         return;
      }

   }
}
