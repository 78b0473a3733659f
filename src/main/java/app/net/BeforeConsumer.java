package app.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class BeforeConsumer implements Consumer{
    public final HttpObserver listener;
    public BeforeConsumer(HttpObserver listener2)
    {
        this.listener = listener2;
    }

    @Override
    public final void accept(Object it)
    {
        HttpObserver observer = this.listener;
        Disposable disposable = (Disposable)it;
        observer.onBefore();
    }
}
