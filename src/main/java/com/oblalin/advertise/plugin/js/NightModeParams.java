/*
 * Night-mode flag sent to the page, in replies and in pushed changes.
 */
package com.oblalin.advertise.plugin.js;

public class NightModeParams {
    /**
     * 是否夜间模式
     */
    public boolean nightMode;
}
