/*
 * Base observer for API calls that drives an optional loading dialog and reports results to
 * subclasses. When given a Context, it shows the dialog on subscribe and dismisses it on the first
 * result or error. Dismissing the dialog also fires onComplete through DismissListener. Successful
 * responses go to onSuccess, while failures are toasted and passed to onErrors.
 */
package app.net;

import android.app.Dialog;
import android.content.Context;

import app.base.BaseBean;
import app.util.DateUtils;
import app.ui.dialog.DialogFactory;

import com.dorratia.senxiang.MyApplication;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

@SuppressWarnings("unchecked")
public abstract class HttpObserver<T extends BaseBean> implements Observer<T> {
    private static final String TAG = "HttpResponse";

    /**
     * A weak reference, so unsubscribe checks whether it has been cleared before disposing.
     */
    private WeakReference<Disposable> weak;
    private Dialog loading = null;
    private OnRequestCompleteListener onRequestCompleteListener;

    public HttpObserver() {
        super();
    }

    public HttpObserver(Context context) {
        super();
        if (context != null) {
            loading = DialogFactory.getInstance().createLoadingDialog(context);
            loading.setOnDismissListener(new DismissListener(this));
        }
    }


    @Override
    public void onSubscribe(@NonNull Disposable d) {
        weak = new WeakReference<Disposable>(d);
        if(loading != null)
        {
            loading.show();
        }
    }

    public void onBefore(){

    }


    @Override
    public void onComplete() {
        // onComplete can run more than once: from RxJava, from onError, and from the dialog's
        // dismiss listener. unsubscribe tolerates repeats, and clearing the listener after the
        // first call means one registration is notified at most once.
        unsubscribe();
        if (onRequestCompleteListener != null)
            onRequestCompleteListener.onRequestComplete(this);
        onRequestCompleteListener = null;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if(loading != null)
        {
            loading.dismiss();
        }
        // For a rejected response code, this is the server message the converter threw with.
        DateUtils.showToast(MyApplication.instance,e.getMessage());
        onErrors(e.getMessage());
        onComplete();
    }

    public void onErrors(String msg) {
    }

    @Override
    public void onNext(@NonNull T t) {
        if(loading != null)
        {
            loading.dismiss();
        }
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    /**
     * 结束请求回调
     */
    public interface OnRequestCompleteListener {
        void onRequestComplete(HttpObserver<?> httpObserver);
    }

    /**
     * 设置  结束请求回调
     */
    public void setOnRequestCompleteListener(OnRequestCompleteListener onRequestCompleteListener) {
        this.onRequestCompleteListener = onRequestCompleteListener;
    }


    public void unsubscribe() {
        if (weak != null && weak.get() != null) {
            if (!weak.get().isDisposed())
                weak.get().dispose();
        }
        if(loading != null)
        {
            loading.dismiss();
        }
        // Dropping the dialog means later onNext, onError or unsubscribe calls no longer dismiss
        // it.
        loading = null;
    }

}
