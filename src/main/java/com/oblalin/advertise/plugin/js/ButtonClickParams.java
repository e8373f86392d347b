/*
 * Parameters of a page's buttonClick call, naming a delivered ad by key.
 */
package com.oblalin.advertise.plugin.js;

public class ButtonClickParams {
    /**
     * js广告数据key
     */
    public String key;
}
