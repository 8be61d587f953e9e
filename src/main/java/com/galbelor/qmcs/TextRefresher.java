/*
 * Refills activity.textEntry with the stored value for the current GameConfig.inputKind, reading
 * back the same fields that InputValidationWatcher writes. A null field, kind 0 or a kind outside
 * 0 to 12 gives an empty field.
 */
package com.galbelor.qmcs;

class TextRefresher implements Runnable {
    final GameActivity activity;

    TextRefresher(GameActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Starts empty so that every branch that finds null, and every unmatched kind, clears the
        // field instead of leaving old text.
        String content = "";
        if (GameConfig.inputKind == 0) {
            content = "";
        } else if (GameConfig.inputKind == 1) {
            if (activity.eventInfo != null) {
                content = activity.eventInfo;
            }
        } else if (GameConfig.inputKind == 2) {
            if (activity.pendingData != null) {
                content = activity.pendingData;
            }
        } else if (GameConfig.inputKind == 3) {
            if (GameConfig.grade != null) {
                content = GameConfig.grade;
            }
        } else if (GameConfig.inputKind == 4) {
            if (GameConfig.nickname != null) {
                content = GameConfig.nickname;
            }
        } else if (GameConfig.inputKind == 5) {
            if (GameConfig.itemList != null) {
                content = GameConfig.itemList;
            }
        } else if (GameConfig.inputKind == 6) {
            if (GameConfig.advertFlag != null) {
                content = GameConfig.advertFlag;
            }
        } else if (GameConfig.inputKind == 7) {
            if (GameConfig.loginName != null) {
                content = GameConfig.loginName;
            }
        } else if (GameConfig.inputKind == 8) {
            if (GameConfig.loginPassword != null) {
                content = GameConfig.loginPassword;
            }
        } else if (GameConfig.inputKind == 9) {
            if (GameConfig.playerName != null) {
                content = GameConfig.playerName;
            }
        } else if (GameConfig.inputKind == 10) {
            if (GameConfig.remark != null) {
                content = GameConfig.remark;
            }
        } else if (GameConfig.inputKind == 11) {
            if (GameConfig.signature != null) {
                content = GameConfig.signature;
            }
        } else if (GameConfig.inputKind == 12 && GameConfig.bio != null) {
            content = GameConfig.bio;
        }
        // setText is a view call, so this runnable must run on the UI thread. If the validation
        // watcher is attached, the new text passes through afterTextChanged and its checks again,
        // and may be trimmed or stored back.
        activity.textEntry.setText(content);
    }
}
