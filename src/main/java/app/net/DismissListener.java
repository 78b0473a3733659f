/*
 * Ties a loading dialog to an HttpObserver, so dismissing the dialog for any reason runs the
 * observer's onComplete.
 */
package app.net;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener
{
    public final HttpObserver listener;
    public DismissListener(HttpObserver listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)  {
        listener.onComplete();
    }
}
