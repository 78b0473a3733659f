/*
 * Fragment base that owns a presenter and inflates a layout chosen by the subclass. A new
 * presenter comes from createPresenter on every attach, and the layout comes from getLayoutId in
 * onCreateView. Subclass setup runs in initView once the view exists. As a BaseView it shows
 * messages as short toasts and returns its own Context.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.fragment.BaseFragment;
import app.util.ClickGuard;

import com.dorratia.senxiang.base.BaseLifecyclePresenter;

/**
 * 持有 Presenter 的 Fragment 基类
 *
 * @param <P>
 */
public abstract class PresenterFragment<P extends BaseLifecyclePresenter<?>>
        extends BaseFragment implements BaseView {

    public P presenter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
    }



    @SuppressWarnings("ConstantConditions")
    @Override
    public void showMessage(Object message) {
        // The toast uses the application context and shows an empty string when the message is
        // null.
        Toast.makeText(getContext().getApplicationContext(), message == null ? "" : message.toString(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(),container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the static ClickGuard timestamp each time a view is built, before initView
        // attaches its listeners.
        ClickGuard.lastClickTime = 0L;
        initView(view, savedInstanceState);
    }

    public abstract void initView(@NonNull View view, @Nullable Bundle savedInstanceState);

    public abstract P createPresenter();

    @LayoutRes
    public abstract int getLayoutId();

}
