package app.handlers;

/**
 * A single action with no arguments, run through execute, as DownloadSongTask implements it.
 */
public interface ActionCallback {

    void execute();

}
