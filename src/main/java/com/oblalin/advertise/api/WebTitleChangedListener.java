package com.oblalin.advertise.api;

/**
 * Web页面标题变更回调接口<br>
 * 可以通过该回调获取当前Web页面的标题<br>
 */
public interface WebTitleChangedListener {
    /**
     * 收到错误
     */
    void onReceivedError();

    /**
     *  Web页面标题变更
     * @param title 标题
     */
    void onTitleChanged(String title);
}
