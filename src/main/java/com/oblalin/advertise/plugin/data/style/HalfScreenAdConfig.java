/*
 * Half-screen ad settings: a dark flag and a baseLine integer.
 */
package com.oblalin.advertise.plugin.data.style;

public class HalfScreenAdConfig {
    public boolean dark;
    public int baseLine;
}
