/*
 * Click handler for the player nickname field. It copies the text into the activity's nickname and
 * checks, in order, the allowed character pattern, a byteLength of at least 4, and blocked words,
 * showing a toast for the first failure. A valid name sets hasGame, stores it under the "havaGame"
 * preference, and sends request 1.
 */
package com.galbelor.qmcs;

import android.view.View;
import android.widget.Toast;

class PlayerNameListener implements View.OnClickListener {
   final GameActivity activity;

   PlayerNameListener(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      GameActivity.log("-------------点击按钮");
      this.activity.nickname = this.activity.inputField.getText().toString();
      String namePattern = "^[一-龥\\w]+$";
      if(!this.activity.nickname.matches(namePattern)) {
         Toast.makeText(this.activity, "只能包含中文，英文字母，数字及下划线",  Toast.LENGTH_LONG).show();
      } else if(this.activity.byteLength(this.activity.nickname) < 4L) {
         Toast.makeText(this.activity, "玩家昵称过短",  Toast.LENGTH_LONG).show();
      } else if(this.activity.containsBlockedWord(this.activity.nickname)) {
            Toast.makeText(this.activity, "存在敏感词", Toast.LENGTH_LONG).show();
      } else {
         this.activity.hasGame = true;
         GameActivity.putBooleanPref("havaGame", this.activity.hasGame);
         this.activity.sendRequest(1);
      }
   }
}
