/*
 * Plain style holder with a single integer showTime field.
 */
package com.oblalin.advertise.proto.mzstyle;

public class BannerConfig {
    public int showTime;
}
