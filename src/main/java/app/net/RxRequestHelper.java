/*
 * Lazy singleton that runs an API Observable with its HttpObserver.
 */
package app.net;

import app.base.BaseBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxRequestHelper {
    public static RxRequestHelper instance;

    public static RxRequestHelper getInstance() {
        if (instance == null) {
            synchronized (RxRequestHelper.class) {
                if (instance == null) {
                    instance = new RxRequestHelper();
                }
            }
        }
        return instance;
    }

    public <T extends BaseBean> void subscribeRequest(Observable<T> observable, HttpObserver<T> httpObserver) {
        // The first subscribeOn(io) moves the network request onto the IO scheduler. The second
        // subscribeOn(mainThread) makes the subscription start on the main thread, so onBefore and
        // HttpObserver.onSubscribe, which shows the dialog, run there. observeOn then delivers
        // results back on the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new BeforeConsumer(httpObserver))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }
}
