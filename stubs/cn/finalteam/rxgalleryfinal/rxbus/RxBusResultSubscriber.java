// Stand-in for RxGalleryFinal (image picker library): receives a picker's result event; see README.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultSubscriber<T> {

    protected abstract void onEvent(T t) throws Exception;

    /** Hands the event to onEvent; an exception thrown there is logged, as a bus would. */
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBusResultSubscriber", "onEvent failed", e);
        }
    }
}
