package app.handlers;

import c.a.b.q;
import c.a.b.u;

import com.bl4.duax.stica.SplashActivity;

public class SplashErrorHandler implements q.a_2 {

    public SplashErrorHandler(SplashActivity splashActivity) {
    }

    /**
     * Errors are dropped, so onConfigLoaded is never reached from here.
     */
    @Override
    public void a(u error) {
    }

}
