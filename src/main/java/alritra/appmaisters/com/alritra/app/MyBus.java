/*
 * Otto bus that accepts posts from any thread. Off the main thread, post hands the event to a
 * main-thread Handler, so delivery happens after post has returned.
 */
package alritra.appmaisters.com.alritra.app;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Otto bus that may be posted to from any thread; subscribers always get events on the main
 * thread.
 */
public class MyBus extends Bus {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public MyBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    // MyBus.super reaches Bus.post; a plain super here would refer to the
                    // Runnable's supertype.
                    MyBus.super.post(event);
                }
            });
        }
    }
}
