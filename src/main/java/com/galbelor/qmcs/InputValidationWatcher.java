/*
 * Validates and stores what the player types into activity.textEntry. onTextChanged wipes the
 * field when a newline arrives. afterTextChanged records the cursor, detaches the watcher, runs
 * check and reattaches the watcher. check first trims the text to activity.maxLength as measured
 * by byteLength. Then, by GameConfig.inputKind, it either copies the text into the matching
 * GameActivity or GameConfig field, or, for name-like kinds, rejects a bad edit by deleting the
 * character before the cursor and showing a toast. TextRefresher reads the same fields back into
 * the field.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class InputValidationWatcher implements TextWatcher {
    final GameActivity activity;
    /**
     * Cursor bounds captured at the start of afterTextChanged; every deletion in check moves both
     * back by one, and the final setSelection uses selStart.
     */
    private int selStart;
    private int selEnd;

    InputValidationWatcher(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A newline clears the field and hides the keyboard
        if (s.toString().substring(start).contains("\n")) {
            // Detaching first keeps setText("") from calling back into this watcher; it is
            // reattached right after so later typing is still checked.
            activity.textEntry.removeTextChangedListener(activity.inputWatcher);
            activity.textEntry.setText("");
            activity.textEntry.addTextChangedListener(activity.inputWatcher);
            ((InputMethodManager) GameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // the text a newline replaced: already cleared, nothing to check or store
        if (s != activity.textEntry.getText()) {
            return;
        }
        // Read before any edit, because each delete shifts the cursor.
        this.selStart = activity.textEntry.getSelectionStart();
        this.selEnd = activity.textEntry.getSelectionEnd();
        // Off during check so that check's own s.delete calls don't re-enter afterTextChanged.
        activity.textEntry.removeTextChangedListener(activity.inputWatcher);
        check(s);
        activity.textEntry.addTextChangedListener(activity.inputWatcher);
    }

    // edits s while the watcher is off; afterTextChanged turns it on again however the checks end
    private void check(Editable s) {
        // Remove characters before the cursor until the text fits the length limit
        while (activity.byteLength(s.toString()) > activity.maxLength) {
            // Example with a collapsed cursor at 6, where each character counts one and the text
            // is two over the limit: the first pass deletes [5,6) and moves the cursor to 5, the
            // second deletes [4,5) and leaves it at 4, and the loop stops.
            s.delete(this.selStart - 1, this.selEnd);
            this.selStart--;
            this.selEnd--;
        }
        // Snapshot of the trimmed text; the branches below read and overwrite this copy, not s.
        activity.currentText = s.toString();
        if (GameConfig.inputKind == 0) {
            if (activity.currentText.matches("^(0|[1-9][0-9]*)$")) {
            }
        } else if (GameConfig.inputKind == 1) {
            // Kinds 1 to 5 store a sanitizeFileName copy while s is left unchanged, so the field
            // keeps showing what was typed but the stored value is the sanitized one. Kind 6
            // stores the text as it is.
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
            GameConfig.advertFlag = activity.currentText;
        } else if (GameConfig.inputKind == 7) {
            // Kinds 7, 9, 11 and 12 accept only characters in the range 一 to 龥 plus word
            // characters. The pattern needs at least one character, so the byteLength test lets an
            // emptied field through instead of treating it as bad input. Example: typing a hyphen
            // after "ab" fails the match, the character before the cursor is deleted to leave
            // "ab", a toast is shown, and loginName keeps its earlier value.
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
                // Returning here skips the final setSelection, leaving the cursor where the delete
                // put it.
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            } else {
                GameConfig.loginName = activity.currentText;
            }
        } else if (GameConfig.inputKind == 8) {
            // Kinds 8 and 10 skip the character-set rule and apply only the blocked-word check
            // before storing.
            if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            }
            GameConfig.loginPassword = activity.currentText;
        } else if (GameConfig.inputKind == 9) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            } else {
                GameConfig.playerName = activity.currentText;
            }
        } else if (GameConfig.inputKind == 10) {
            if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            }
            GameConfig.remark = activity.currentText;
        } else if (GameConfig.inputKind == 11) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            } else {
                GameConfig.signature = activity.currentText;
            }
        } else if (GameConfig.inputKind == 12) {
            if (!activity.currentText.matches("^[一-龥\\w]+$") && activity.byteLength(s.toString()) > 0) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
                return;
            } else if (activity.containsBlockedWord(activity.currentText)) {
                s.delete(this.selStart - 1, this.selEnd);
                this.selStart--;
                this.selEnd--;
                activity.currentText = s.toString();
                Toast.makeText(activity, "存在敏感词", Toast.LENGTH_LONG).show();
                return;
            } else {
                GameConfig.bio = activity.currentText;
            }
        }
        // Reached only when nothing was rejected; puts the cursor back at selStart, which already
        // reflects any deletions made by the trim loop.
        activity.textEntry.setSelection(this.selStart);
    }
}
