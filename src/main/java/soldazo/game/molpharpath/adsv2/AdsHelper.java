/*
 * Called from a screen's onResume, as the menu does, so the network check runs again each time a
 * screen returns to the front. Offline, the dialog cannot be dismissed with Back or a tap outside,
 * so its exit button is the way on.
 */
package soldazo.game.molpharpath.adsv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import soldazo.game.molpharpath.R;

public class AdsHelper {

    /**
     * With no connected network, shows a dialog that cannot be cancelled and whose one button
     * closes the game. Online it shows nothing.
     */
    public static void showExitDialogIfOffline(final Activity activity) {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; null and a network that is not connected both fall
        // through to the dialog.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.Offline_Message)
                .setCancelable(false)
                .setPositiveButton(R.string.Offline_Exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this screen and the ones below it in the task that
                        // share its affinity, not just the screen in front.
                        activity.finishAffinity();
                    }
                })
                .show();
    }
}
