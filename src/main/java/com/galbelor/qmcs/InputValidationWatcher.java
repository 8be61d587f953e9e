package com.galbelor.qmcs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class InputValidationWatcher implements TextWatcher {
    final GameActivity activity;
    private int selStart;
    private int selEnd;

    InputValidationWatcher(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A newline clears the field and hides the keyboard
        if (s.toString().substring(start).contains("\n")) {
            activity.dataCache.removeTextChangedListener(activity.inputWatcher);
            activity.dataCache.setText("");
            activity.dataCache.addTextChangedListener(activity.inputWatcher);
            ((InputMethodManager) GameActivity.instance.getSystemService("input_method")).toggleSoftInput(0, 2);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // the text a newline replaced: already cleared, nothing to check or store
        if (s != activity.dataCache.getText()) {
            return;
        }
        this.selStart = activity.dataCache.getSelectionStart();
        this.selEnd = activity.dataCache.getSelectionEnd();
        activity.dataCache.removeTextChangedListener(activity.inputWatcher);
        check(s);
        activity.dataCache.addTextChangedListener(activity.inputWatcher);
    }

    // edits s while the watcher is off; afterTextChanged turns it on again however the checks end
    private void check(Editable s) {
        // Remove characters before the cursor until the text fits the length limit
        while (activity.byteLength(s.toString()) > activity.maxLength) {
            s.delete(this.selStart - 1, this.selEnd);
            this.selStart--;
            this.selEnd--;
        }
        activity.currentText = s.toString();
        if (GameConfig.inputKind == 0) {
            if (activity.currentText.matches("^(0|[1-9][0-9]*)$")) {
            }
        } else if (GameConfig.inputKind == 1) {
            activity.currentText = GameActivity.sanitizeFileName(activity.currentText);
            activity.eventInfo = activity.currentText;
        } else if (GameConfig.inputKind == 2) {
            activity.currentText = GameActivity.sanitizeFileName(activity.currentText);
            activity.pendingData = activity.currentText;
        } else if (GameConfig.inputKind == 3) {
            activity.currentText = GameActivity.sanitizeFileName(activity.currentText);
            GameConfig.grade = activity.currentText;
        } else if (GameConfig.inputKind == 4) {
            activity.currentText = GameActivity.sanitizeFileName(activity.currentText);
            GameConfig.nickname = activity.currentText;
        } else if (GameConfig.inputKind == 5) {
            activity.currentText = GameActivity.sanitizeFileName(activity.currentText);
            GameConfig.itemList = activity.currentText;
        } else if (GameConfig.inputKind == 6) {
            activity.currentText = activity.currentText;
            GameConfig.advertFlag = activity.currentText;
        } else if (GameConfig.inputKind == 7) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", 1).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            } else {
                activity.currentText = activity.currentText;
                GameConfig.loginName = activity.currentText;
            }
        } else if (GameConfig.inputKind == 8) {
            if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            }
            activity.currentText = activity.currentText;
            GameConfig.loginPassword = activity.currentText;
        } else if (GameConfig.inputKind == 9) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", 1).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            } else {
                activity.currentText = activity.currentText;
                GameConfig.playerName = activity.currentText;
            }
        } else if (GameConfig.inputKind == 10) {
            if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            }
            activity.currentText = activity.currentText;
            GameConfig.remark = activity.currentText;
        } else if (GameConfig.inputKind == 11) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", 1).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            } else {
                activity.currentText = activity.currentText;
                GameConfig.signature = activity.currentText;
            }
        } else if (GameConfig.inputKind == 12) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", 1).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", 1).show();
                return;
            } else {
                activity.currentText = activity.currentText;
                GameConfig.bio = activity.currentText;
            }
        }
        activity.dataCache.setSelection(this.selStart);
    }
}
