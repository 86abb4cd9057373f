package app.handlers;

import android.content.DialogInterface;

import com.bl4.duax.stica.MainActivity;

/**
 * A second dialog button listener for MainActivity that keeps nothing from its constructor and
 * does nothing on click.
 */
public class MainActivityOtherClickListener implements DialogInterface.OnClickListener {

    public MainActivityOtherClickListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
