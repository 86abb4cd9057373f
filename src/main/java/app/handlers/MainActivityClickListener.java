package app.handlers;

import android.content.DialogInterface;

import com.bl4.duax.stica.MainActivity;

/**
 * Listens for a dialog button on MainActivity, but keeps nothing from its constructor and does
 * nothing on click.
 */
public class MainActivityClickListener implements DialogInterface.OnClickListener {

    public MainActivityClickListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
