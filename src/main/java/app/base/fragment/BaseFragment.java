/*
 * Fragment base that filters clicks and tracks visibility. A click reaches the subclass's
 * onViewClick only when ClickGuard.isFastClick returns false. setUserVisibleHint keeps userVisible
 * in step with the hint. pendingFirstLoad is set in onCreate and cleared the first time the
 * fragment becomes visible.
 */
package app.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ClickGuard;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {


    /**
     * fragment可见状态，判断fragment是否显示在屏幕
     */
    public boolean userVisible;
    /**
     * 是否第一次加载数据
     */
    public boolean pendingFirstLoad;



    @Override
    public void onClick(View v)
    {
        if (!ClickGuard.isFastClick())
        {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingFirstLoad = true;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint after the superclass has stored it.
        if (getUserVisibleHint()) {
            userVisible = true;

            if (pendingFirstLoad) {
                pendingFirstLoad = false;

            }
        } else {
            userVisible = false;
        }
    }


}
