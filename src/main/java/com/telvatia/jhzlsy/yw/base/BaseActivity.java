/*
 * Base for activities. onCreate inflates the subclass layout, binds its annotated views with
 * ButterKnife, then calls initView, so initView can already use the bound fields. onDestroy
 * unbinds before the superclass teardown. Page resume and pause are reported to analytics unless
 * WHITE_APP is set. A progress dialog is created on first use and reused, and a status-bar helper
 * tints the bar and uses dark text.
 */
package com.telvatia.jhzlsy.yw.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvatia.jhzlsy.yw.XApplication;
import com.telvatia.jhzlsy.yw.util.CutoutViewUtil;
import com.telvatia.jhzlsy.yw.widget.AppProgress;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private AppProgress appProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Must run after bind, or the view fields it touches would still be null.
        initView();
    }

    public abstract void initView();

    public abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        if (!XApplication.WHITE_APP) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!XApplication.WHITE_APP) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }


    //显示加载&隐藏加载对话框
    public void showAppProgress() {
        if (appProgress == null) {
            appProgress = newAppProgress();
        }
        // Skips show when the dialog is already visible, so repeated calls do not stack it.
        if (appProgress != null && !appProgress.isShowing()) {
            appProgress.show();
        }

    }

    public void hideAppProgress() {
        // Does nothing if the dialog was never created.
        if (appProgress != null)
            appProgress.dismiss();
    }

    /**
     * Subclasses can override this to supply a different dialog, and showAppProgress will use it.
     */
    protected AppProgress newAppProgress() {
        return AppProgress.getAppProgress(this, true, null);
    }

    public void statusBarUtilsBase(int colorId) {
        // Any failure while tinting the status bar is printed and ignored, so the activity keeps
        // running.
        try {
            CutoutViewUtil.transparentStatusBar(this, ContextCompat.getColor(this, colorId), 0);
            CutoutViewUtil.setStatusBarBlackText(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
