/*
 * Parameters of a page's adClick call, naming a delivered ad by key.
 */
package com.oblalin.advertise.plugin.js;

public class AdClickParams {
    /**
     * js广告数据key
     */
    public String key;
}
