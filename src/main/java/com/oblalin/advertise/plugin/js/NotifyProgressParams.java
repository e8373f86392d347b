/*
 * Payload pushed on download changes: the ad's key, its DownloadStatus name and progress.
 */
package com.oblalin.advertise.plugin.js;

public class NotifyProgressParams {
    /**
     * js广告数据key
     */
    public String key;
    /**
     * 下载状态
     *
     * @see com.oblalin.advertise.plugin.download.server.DownloadStatus
     */
    public String status;
    /**
     * 下载进度
     */
    public int progress;
}
