/*
 * Keeps one Date, built from a fixed millisecond epoch value, as a shared constant.
 */
package app.constants;

import java.util.Date;

public final class ReleaseDate {

    public final static Date releaseDate = new Date(1611047226523L);

}
