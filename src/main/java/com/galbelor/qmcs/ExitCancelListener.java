/*
 * Cancel button for an exit dialog: it sets exitEnabled back to true on the shared GameCanvas
 * instance, then dismisses the dialog.
 */
package com.galbelor.qmcs;

import android.content.DialogInterface;

class ExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final ExitListener parent;

    ExitCancelListener(ExitListener exitlistener)
    {
        parent = exitlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        GameCanvas.instance.exitEnabled = true;
        dialoginterface.dismiss();
    }
}
