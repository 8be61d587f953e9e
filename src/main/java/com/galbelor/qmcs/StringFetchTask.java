/*
 * Fetches the content at the given URL with fetchUrlContent, logs it and hands it, with the
 * request index, to dispatchCommand, which decides what the reply means. A null reply or any
 * exception ends the task without dispatching.
 */
package com.galbelor.qmcs;

class StringFetchTask implements Runnable {
    final GameActivity activity;
    private final String text;
    private final int index;

    StringFetchTask(GameActivity act, String url, int requestIndex) {
        this.activity = act;
        this.text = url;
        this.index = requestIndex;
    }

    @Override
    public void run() {
        try {
            String str = activity.fetchUrlContent(text);
            GameActivity.log(str);
            if (str != null) {
                activity.dispatchCommand(index, str);
            }
        } catch (Exception e) {
        }
    }
}
