/*
 * Returns one shared MyBus created at class load; the constructor is private, so nothing else
 * builds one.
 */
package alritra.appmaisters.com.alritra.app;

public final class BusProvider {
    private static final MyBus BUS = new MyBus();
    public static MyBus getInstance() {
        return BUS;
    }
    private BusProvider() {
    }
}
