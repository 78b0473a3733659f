/*
 * Adapts an HttpObserver to doOnSubscribe: it ignores the incoming Disposable and calls the
 * observer's onBefore.
 */
package app.net;

import io.reactivex.functions.Consumer;

public final class BeforeConsumer implements Consumer{
    public final HttpObserver listener;
    public BeforeConsumer(HttpObserver listener)
    {
        this.listener = listener;
    }

    @Override
    public final void accept(Object disposable)
    {
        listener.onBefore();
    }
}
