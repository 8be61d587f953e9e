/*
 * Keeps activity.inputField within GameActivity.nameByteLimit, as measured by activity.byteLength.
 * After each change it records the cursor, detaches activity.nicknameWatcher and deletes
 * characters before the cursor until the text fits. It then restores the cursor and reattaches the
 * watcher. Unlike InputValidationWatcher, it stores nothing.
 */
package com.galbelor.qmcs;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {
    final GameActivity activity;
    private int selStart;
    private int selEnd;

    LengthLimitWatcher(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.selStart = activity.inputField.getSelectionStart();
        this.selEnd = activity.inputField.getSelectionEnd();
        activity.inputField.removeTextChangedListener(activity.nicknameWatcher);
        // Remove characters before the cursor until the text fits the length limit
        while (activity.byteLength(s.toString()) > GameActivity.nameByteLimit) {
            // Deletes from selStart-1 to selEnd, so with a collapsed cursor each pass removes the
            // one character just before it and the cursor follows it back.
            s.delete(this.selStart - 1, this.selEnd);
            this.selStart--;
            this.selEnd--;
        }
        activity.inputField.setSelection(this.selStart);
        activity.inputField.addTextChangedListener(activity.nicknameWatcher);
    }
}
