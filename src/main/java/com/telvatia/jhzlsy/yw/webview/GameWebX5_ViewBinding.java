/*
 * Finds the five views the game activity uses, searching under a root view (the window's decor
 * view by default), and stores them in the activity's fields. A missing id makes the lookup fail.
 * unbind sets those fields back to null.
 */
package com.telvatia.jhzlsy.yw.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvatia.jhzlsy.yw.R;
import com.tencent.smtt.sdk.WebView;

public class GameWebX5_ViewBinding implements Unbinder {
  private GameWebX5 target;

  public GameWebX5_ViewBinding(GameWebX5 target) {
    // The decor view covers the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public GameWebX5_ViewBinding(GameWebX5 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvGame, "field 'mWebView'", WebView.class);
    target.titleBarBackImv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_imv, "field 'titleBarBackImv'", ImageView.class);
    target.mIvReload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'mIvReload'", ImageView.class);
    target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mRlBanner'", RelativeLayout.class);
    target.mTaskRootView = Utils.findRequiredViewAsType(source, R.id.task_root_view, "field 'mTaskRootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GameWebX5 target = this.target;
    // unbind works only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the state check above fails for any later call.
    this.target = null;

    target.mWebView = null;
    target.titleBarBackImv = null;
    target.mIvReload = null;
    target.mRlBanner = null;
    target.mTaskRootView = null;
  }
}
