/*
 * Click handler for a research-name field. It copies the text into
 * GameActivity.researchNames[index] and rejects, with a toast, a name that fails the character
 * pattern or contains a blocked word. A valid name is saved under "yanfaName" + index. Depending
 * on the slot count, it then sends request 59 or deducts 10 gold, and finally hides the research
 * view and the soft keyboard.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class NameInputListener implements View.OnClickListener {
   final GameActivity activity;
   private final int index;

   NameInputListener(GameActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      GameActivity.log("-------------点击按钮");
      // The raw text is stored before validation, so a rejected name still remains in
      // researchNames.
      GameActivity.researchNames[index] = this.activity.inputField.getText().toString();
      // Allows one or more CJK ideographs from U+4E00 to U+9FA5 or word characters (letters,
      // digits, underscore). An empty field fails the + quantifier.
      String namePattern = "^[一-龥\\w]+$";
      if(!GameActivity.researchNames[index].matches(namePattern)) {
         Toast.makeText(this.activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
      } else {
         // A blocked word returns before anything is saved, so the view and keyboard stay open for
         // another try.
         if(this.activity.containsBlockedWord(GameActivity.researchNames[index])) {
            Toast.makeText(this.activity, "存在敏感词", Toast.LENGTH_LONG).show();
            return;
         }

         GameActivity.saveString("yanfaName" + index, GameActivity.researchNames[index]);
         // index - currentGroup * 5 maps the global index to a slot within the group. Example:
         // group 1 with index 7 reads slotCounts[1][2]. A count below 5 sends request 59 with
         // targetCode 2007. Otherwise 10 gold is deducted and added to goldSpent.
         if(GameConfig.slotCounts[GameConfig.currentGroup][index - GameConfig.currentGroup * 5] < 5) {
            GameCanvas.instance.shopScene.targetCode = index + 2000;
            GameCanvas.instance.shopScene.targetPage = "commodiresearch";
            this.activity.sendRequest(59);
         } else {
            GameConfig.gold = GameConfig.gold - 10;
            GameConfig.goldSpent = GameConfig.goldSpent + 10;
         }

         this.activity.researchView.setVisibility(View.GONE);
         GameData.researchShown = true;
         GameActivity.log("是否显示研发关:::" + this.activity.researchView.getVisibility());
         InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         inputManager.hideSoftInputFromWindow(this.activity.inputField.getWindowToken(), 0);
      }
   }
}
