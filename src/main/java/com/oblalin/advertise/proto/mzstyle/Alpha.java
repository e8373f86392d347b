/*
 * Plain holder of one float for day mode and one for night mode.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Alpha {
    public float day;
    public float night;
}
