/*
 * Builds the snapshot of an ad that the page receives. It holds the same Material and Style
 * objects as the Data it came from, plus a key built from mzId and requestId. Download status and
 * progress are read once, at construction; later changes reach the page through notifyProgress
 * pushes.
 */
package com.oblalin.advertise.plugin.js;

import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.material.Material;
import com.oblalin.advertise.plugin.data.style.Style;
import com.oblalin.advertise.plugin.download.manager.DownloadManager;

public class JsAdData {
    /**
     * 广告素材
     */
    public Material material;
    /**
     * 样式
     */
    public Style style;
    /**
     * 广告数据key
     */
    public String key;
    /**
     * 排行样式（type 68/69）下的广告数据key
     */
    public String mzid_key;
    /**
     * 下载状态
     */
    public String status;
    /**
     * 下载进度
     */
    public int progress;
    /**
     * 广告数据的 statBuff
     */
    public String mStatBuff;

    public JsAdData(Data data) {
        // For example, mzId "a" and requestId "r" give "a_r". mzid_key stays null unless request
        // sets it for rank styles.
        this.key = data.mzId + "_" + data.requestId;
        this.mStatBuff = data.statBuff;
        this.material = data.material;
        this.style = data.style;
        String downloadPackageName = data.material.downloadPackageName;
        int downloadSource = data.material.downloadSource;
        // Stores the DownloadStatus constant name, the same form that notifyProgress pushes carry.
        this.status = DownloadManager.getInstance().getStatus(data.statBuff, downloadPackageName, 0, downloadSource).name();
        this.progress = DownloadManager.getInstance().getProgress(data.statBuff, downloadPackageName, 0, downloadSource);
    }
}
