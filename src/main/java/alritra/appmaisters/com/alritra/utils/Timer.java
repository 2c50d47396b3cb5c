package alritra.appmaisters.com.alritra.utils;

public class Timer {
    private long start;
    private long mend;
    public Timer(long endtimeinsecounds)
    {
        start = System.currentTimeMillis();
        // Added to a millisecond clock, so 5000 expires five seconds after construction.
        mend=start+endtimeinsecounds;
    }

    public boolean isTimeExpire()
    {
        return System.currentTimeMillis() >= mend;
    }
}
