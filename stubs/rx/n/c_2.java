/*
 * Stand-in for RxJava's Schedulers under the renamed name the code calls (rx.n.c_2.f() is the io
 * scheduler); it hands on to io.reactivex:rxjava 1.3.8.
 */
package rx.n;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class c_2 {

    private c_2() {
    }

    public static Scheduler f() {
        return Schedulers.io();
    }
}
