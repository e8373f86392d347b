/*
 * Half-screen ad style: a dark flag and an integer baseLine.
 */
package com.oblalin.advertise.proto.mzstyle;

public class HalfScreenAdConfig {
    public boolean dark;
    public int baseLine;
}
