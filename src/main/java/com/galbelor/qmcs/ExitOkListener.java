/*
 * Confirm button for an exit dialog: with GameCanvas.state at 1 it kills the app's own process, so
 * the dismiss at the end never runs; otherwise it resumes the shared canvas, sets adShown and
 * dismisses the dialog.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;

class ExitOkListener
    implements android.content.DialogInterface.OnClickListener
{

    final ExitListener parent;

    ExitOkListener(ExitListener exitlistener)
    {
        parent = exitlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(GameCanvas.state == 1)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else
        {
            GameCanvas.instance.onResume();
            if(!GameActivity.instance.adShown)
                GameActivity.instance.adShown = true;
        }
        dialoginterface.dismiss();
    }
}
