/*
 * Base activity that locks portrait orientation and then either styles or hides the status bar. It
 * then inflates layout_Id and calls initViews and initListener, in that order. Clicks pass through
 * ClickGuard before reaching onNotClick. While resumed, every subclass except LoginActivity is
 * subscribed to EventBus. A Login event clears the stored login data and posts this activity as a
 * Runnable whose run opens LoginActivity. A single loading dialog is created lazily and shared by
 * showLoading and dismissLoading.
 */
package com.dorratia.senxiang.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import app.util.ClickGuard;
import app.util.UserConfig;
import app.ui.dialog.DialogFactory;

import com.dorratia.senxiang.activity.LoginActivity;
import com.dorratia.senxiang.bean.event.Login;
import com.dorratia.senxiang.tools.StatusBarUtil;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSimpleActivity extends FragmentActivity implements View.OnClickListener, Runnable {

    public static final int REQUEST_PERMISSION_CALL = 21522;

    /**
     * Created on the first showLoading and reused after that. dismissLoading does nothing until it
     * exists.
     */
    private Dialog loading;

    /**
     * 获取布局文件ID
     */
    public abstract int layout_Id();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 非快速点击
     */
    public abstract void onNotClick(final View v);

    /**
     * 隐藏状态栏、上方栏
     */
    private void hideStatusBar() {
        // The flag is OR-ed into the existing flags, so other window flags stay set.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 是否设置状态栏样式；返回 false 时隐藏状态栏
     */
    public abstract boolean onStatusBarLoad();

    /**
     * 状态栏字体颜色
     *
     * @return true：状态栏是浅色, App颜色是亮色(需要切换成深色字体)
     * false：状态栏是深色, App颜色是深色(切换浅色字体)
     */
    public abstract boolean onStatusBarDark();

    /**
     * onStatusBarColor() 设置状态栏颜色值
     *
     * @return：状态栏颜色值
     */
    @ColorInt
    public int onStatusBarColor() {
        return Color.WHITE;
    }

    public void showLoading() {
        // If DialogFactory returns null, show is skipped and the next call tries to create the
        // dialog again.
        if (loading == null) {
            loading = DialogFactory.getInstance().createLoadingDialog(this);
        }
        if (null != loading) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (null != loading) {
            loading.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps that ClickGuard reports as too fast are dropped without calling onNotClick.
        if (!ClickGuard.isFastClick()) {
            onNotClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 限制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // When onStatusBarLoad returns false, the bar is hidden instead of styled. Either way this
        // happens before setContentView.
        if (onStatusBarLoad()) {
            onStatusBarStyle(onStatusBarDark());
        }
        else {
            hideStatusBar();
        }
        // initViews runs after the layout is inflated, and initListener runs after initViews, so
        // listeners can be attached to views that are already found.
        setContentView(layout_Id());
        initViews();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // LoginActivity is skipped here just as it is in onResume, so register and unregister stay
        // paired for every other subclass.
        if (!(this instanceof LoginActivity)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(this instanceof LoginActivity)) {
            // Registering in onResume and unregistering in onPause means Login events are handled
            // only while this activity is in the foreground. onRunLogin supplies the @Subscribe
            // method that register needs.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 收到登录事件时清除登录信息并跳转登录页
     */
    @Keep
    @Subscribe
    public void onRunLogin(Login login) {
        // Login state is reset: user and account become null, the token becomes "", and the id
        // becomes 0.
        UserConfig.setLoginUser(null);
        UserConfig.setLoginToken("");
        UserConfig.setLoginId(0);
        UserConfig.setLoginAccount(null);

        // 切换到主线程执行
        Window window = getWindow();
        if (null != window && null != window.getDecorView()) {
            // Any pending post is removed before a new one is added. If several Login events
            // arrive within 100 ms, only the last post runs, so LoginActivity is started once.
            // Posting through the decor view runs run on the main thread.
            window.getDecorView().removeCallbacks(this);
            window.getDecorView().postDelayed(this, 100);
        }
    }

    public void onStatusBarStyle(boolean dark) {
        int sdkInt = Build.VERSION.SDK_INT;

        Window window = getWindow();
        if (null != window) {
            // The color from onStatusBarColor is set on every API level; only the text color
            // handling differs below.
            window.setStatusBarColor(onStatusBarColor());

            if (sdkInt >= Build.VERSION_CODES.M) {
                // android 6.0 及以上直接设置状态栏字体颜色
                int option = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                // On API 23 and later, dark selects LIGHT_STATUS_BAR, which gives dark text.
                // LAYOUT_FULLSCREEN lets the content draw under the status bar.
                window.getDecorView().setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            else {

                // 6.0 以下几个品牌的特殊适配方案
                boolean meizu = Build.FINGERPRINT.contains("Flyme_OS_4")
                        || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                        || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();

                boolean miui = false;
                if (!meizu) {
                    try {
                        // Reads the system property through reflection and strips v or V before
                        // parsing. For example, "V8" becomes 8 and sets miui to true, while "V5"
                        // leaves it false. Any failure, such as a missing class or non-numeric
                        // text, leaves miui false.
                        Class<?> clazzSystemProperties = Class.forName("android.os.SystemProperties");
                        Method getMethod = clazzSystemProperties.getMethod("get", String.class);

                        Object object = getMethod.invoke(
                                clazzSystemProperties,
                                "ro.miui.ui.version.name"
                        );
                        if (null != object) {
                            int version = Integer.parseInt(object.toString().replaceAll("[vV]", ""));
                            miui = version >= 6;
                        }
                    } catch (Exception e) {
                    }
                }

                if (meizu) {
                    // 魅族 Flyme 4/5
                    StatusBarUtil.darkModeForFlyme4(getWindow(), dark);

                }
                else if (miui) {
                    // 小米 MIUI 6 及以上
                    StatusBarUtil.darkModeForMIUI6(getWindow(), dark);

                }
                else if (sdkInt >= Build.VERSION_CODES.M) {
                    StatusBarUtil.setLightStatusBar(getWindow(), dark);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, the touch is consumed by hiding the soft keyboard. The result of
        // hideSoftInputFromWindow is returned instead of calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        // Reached from the delayed post in onRunLogin.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
