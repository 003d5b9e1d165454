/*
 * Reports dialog and ad events for one ad id, given at construction, through
 * DialogInteractionListener callbacks. Each reporting callback first resolves a cached id with
 * getCachedAdId, returns silently when that gives null, and otherwise passes the id, a type code
 * and an event name to report. Only the dialog button click uses type code "1"; all other reports
 * use "2". The countdown, cancel, ad-close and ad-show callbacks do nothing.
 */
package app.dialog.report;

import android.content.DialogInterface;

import com.fenvenex.shadow.dialog.DialogInteractionListener;

public class DialogEventReporter implements DialogInteractionListener
{

    /**
     * Only passed to getCachedAdId; report never receives this value directly.
     */
    private final String adId;

    public DialogEventReporter(String adId)
    {
        this.adId = adId;
    }

    @Override
    public void onDialogShown(DialogInterface paramDialogInterface)
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        // Reports "show" under type code "2", the same pair that onDialogClosed sends.
        report(adId, "2", "show");
    }

    @Override
    public void onCountdownFinished(DialogInterface paramDialogInterface)
    {

    }

    @Override
    public void onDialogButtonClicked(DialogInterface paramDialogInterface)
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        // Type code "1" tells this click apart from the ad and creative clicks, which both send
        // "2" with "click".
        report(adId, "1", "click");
    }

    @Override
    public void onDialogClosed(DialogInterface paramDialogInterface)
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        report(adId, "2", "show");
    }

    @Override
    public void onDialogDismissed(DialogInterface paramDialogInterface)
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        // Dismissal is the only callback that reports the "close" event.
        report(adId, "2", "close");
    }

    @Override
    public void onAdvClose()
    {

    }

    @Override
    public void onAdShow()
    {

    }

    @Override
    public void onAdClick()
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        report(adId,"2", "click");
    }

    @Override
    public void onCreativeButtonClick()
    {
        String adId = getCachedAdId(this.adId);
        if (adId == null)
            return;
        report(adId, "2", "click");
    }

    @Override
    public void onDialogCancelled(DialogInterface paramDialogInterface)
    {

    }

    private void report(String adId, String advType, String event)
    {

    }

    private String getCachedAdId(String adId)
    {
        return null;
    }

}
