/*
 * Base for fragments with lazy loading. onCreateView inflates the layout, binds views and calls
 * initView. onLazyLoad then runs at most once per instance, as soon as the view is prepared and
 * the fragment is visible. Whichever comes last triggers it: onActivityCreated setting isPrepared,
 * or setUserVisibleHint(true). The progress dialog and status-bar helpers match the activity
 * version, but this showAppProgress calls show without checking whether the dialog is already
 * visible.
 */
package com.telvatia.jhzlsy.yw.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvatia.jhzlsy.yw.util.CutoutViewUtil;
import com.telvatia.jhzlsy.yw.widget.AppProgress;

//BaseFragment默认开启 懒加载模式，如果需要修改可以重写setUserVisibleHint
public abstract class BaseFragment extends Fragment {
    /**
     * Set once the lazy load has fired and never reset, so onLazyLoad does not run again for this
     * instance.
     */
    private boolean isLazyLoaded;
    private Unbinder unBinder;

    /**
     * 此变量用来记录视图初始化完成时的状态
     */
    private boolean isPrepared;

    /**
     * Uses the runtime subclass name, so logs show the concrete fragment.
     */
    private String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unBinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers the case where the visibility hint arrived earlier, while isPrepared was still
        // false.
        lazyLoad();

    }

    private AppProgress appProgress;

    public void showAppProgress() {
        if (appProgress == null) {
            appProgress = newAppProgress();
        }
        appProgress.show();
    }


    protected AppProgress newAppProgress() {
        return AppProgress.getAppProgress(getContext(), true, null);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void hideAppProgress() {
        if (appProgress != null)
            appProgress.dismiss();
    }


    /**
     * Example: if setUserVisibleHint(true) comes before onActivityCreated, isPrepared is false and
     * nothing runs; onActivityCreated then sets it and this call fires onLazyLoad.
     */
    private void lazyLoad() {
        //这里进行双重标记判断,是因为setUserVisibleHint方法 执行的时候有时候view还没初始化完成，所以要有一个是否初始化完成的判断
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            //这个值确保fragment切走再回来时不出发onLazyLoad方法
            isLazyLoaded = true;
            onLazyLoad();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hide event never triggers loading.
        if (!isVisibleToUser) {
            return;
        }
        lazyLoad();
    }


    /**
     * 懒加载，自定义 onLazyLoad方法执行 懒加载
     */
    public void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbind throws IllegalStateException when the bindings are already cleared, and that
            // is only logged here.
            unBinder.unbind();

        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void statusBarUtilsBase(int colorId) {
        try {
            CutoutViewUtil.transparentStatusBar(getActivity(), ContextCompat.getColor(getActivity(), colorId), 0);
            CutoutViewUtil.setStatusBarBlackText(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
