/*
 * Holds a day color and a night color, each kept as a String.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Color {
    public String day;
    public String night;
}
