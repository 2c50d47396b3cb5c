/*
 * A one-shot deadline: the constructor fixes the end time once.
 */
package alritra.appmaisters.com.alritra.utils;

public class Timer {
    private long start;
    private long end;
    public Timer(long durationMillis)
    {
        start = System.currentTimeMillis();
        end=start+durationMillis;
    }

    public boolean isTimeExpire()
    {
        // True from the end millisecond on, so a zero duration expires at once.
        return System.currentTimeMillis() >= end;
    }
}
