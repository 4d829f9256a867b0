/*
 * Opens the target activity from the splash and then finishes the splash, unless the splash is
 * already finishing.
 */
package app.vpn.core;

import android.content.Intent;

import com.fast.vpn.SplashActivity;

/**
 * Leaves the splash for the chosen home screen.
 */
public class NextScreenRunnable implements Runnable {
    public final SplashActivity splash;
    public final Class<?> target;

    public NextScreenRunnable(SplashActivity splash, Class<?> target) {
        this.splash = splash;
        this.target = target;
    }

    @Override
    public void run() {
        // A splash that is already closing gets no second launch.
        if (splash.isFinishing()) {
            return;
        }
        splash.startActivity(new Intent(splash, target));
        splash.finish();
    }
}
