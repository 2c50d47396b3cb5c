/*
 * Gives a reusable Rx transformer, applied with compose() before subscribing, that subscribes on
 * the io scheduler and delivers every item on the Android main thread.
 */
package alritra.appmaisters.com.alritra.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * Work runs on the io scheduler and results come back on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
