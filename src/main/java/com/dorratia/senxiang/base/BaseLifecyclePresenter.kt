/*
 * Base presenter that ties network requests to a Lifecycle. Creating it registers it as the
 * lifecycle's observer. subscribe2 runs each request and records its HttpObserver, and a finished
 * request removes itself through onRequestComplete. On ON_DESTROY it unregisters, unsubscribes
 * every observer still recorded, then calls the onDestroyed hook for subclasses. The lifecycle is
 * held only weakly, so once it is collected, registration and removal are skipped.
 */
package com.dorratia.senxiang.base

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.BaseBean
import app.base.BaseView
import app.net.ApiService
import app.net.HttpObserver
import app.shared.core.net.RetrofitHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

open class BaseLifecyclePresenter<T : BaseView>(val view: T?, lifecycle: Lifecycle?) :
        LifecycleObserver, HttpObserver.OnRequestCompleteListener {
    /**
     * Used as the doOnSubscribe action: when the chain is subscribed it calls onBefore on the
     * given observer and ignores the Disposable it receives.
     */
    class SubscribeConsumer<T>(val subscriber: HttpObserver<*>) :
            Consumer<T> {
        override fun accept(t: T) {
            subscriber.onBefore()
        }
    }

    private val owner: WeakReference<Lifecycle> = WeakReference(lifecycle)
    /**
     * Requests still running, in insertion order; adding the same observer twice keeps one entry.
     */
    private val subscribers = linkedSetOf<HttpObserver<*>>()
    val apiHelper: ApiService = RetrofitHelper.getInstance().apiHelper
    val helper: ApiService get() = apiHelper

    init {
        owner.get()?.addObserver(this)
    }

    override fun onRequestComplete(observer: HttpObserver<*>?) {
        subscribers.remove(observer)
    }

    fun getString(id: Int): String? {
        return view?.getViewContext()?.resources?.getString(id)
    }


    /**
     * 订阅请求作为父类订阅者
     */
    fun <T : BaseBean> subscribe2(observable: Observable<T>, subscriber: HttpObserver<in T>) {
        // The first subscribeOn moves the source to the io scheduler. The later main-thread
        // subscribeOn governs the doOnSubscribe step, so onBefore runs on the main thread, and
        // results are delivered there too.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(SubscribeConsumer<Disposable>(subscriber))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        subscriber.setOnRequestCompleteListener(this)
        subscribers.add(subscriber)//放到 set 集合中
    }

    fun <T : BaseBean> subscribe(observable: Observable<T>, subscriber: HttpObserver<in T>) = subscribe2(observable, subscriber)

    @JvmName("subscribeObservable")
    fun <T : BaseBean> Observable<T>.subscribe2(subscriber: HttpObserver<in T>) = subscribe2(this, subscriber)


    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        owner.get()?.removeObserver(this)

        /**
         *  Activity 销毁 会主动取消订阅已注册的网络请求
         */
        if (subscribers.isNotEmpty()) {
            for (subscriber in subscribers) {
                subscriber.unsubscribe()
            }
        }

        onDestroyed()
    }

    open fun onDestroyed() {

    }
}
