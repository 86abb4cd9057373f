package app.lifecycle;

import android.app.Application;
import android.content.ComponentCallbacks;

/**
 * Joins activity lifecycle callbacks and component callbacks into one interface to implement.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks, ComponentCallbacks {}
