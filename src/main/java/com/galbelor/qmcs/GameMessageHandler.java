/*
 * Copies the "text" string from each message's data bundle into the owning GameSurfaceView's
 * textView, on the handler's thread.
 */
package com.galbelor.qmcs;

import android.os.Handler;
import android.os.Message;

class GameMessageHandler extends Handler
{
  final GameSurfaceView gameView;

  GameMessageHandler(GameSurfaceView paramGameSurfaceView)
  {
    this.gameView = paramGameSurfaceView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.gameView.textView.setText(paramMessage.getData().getString("text"));
  }
}
