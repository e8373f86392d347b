/*
 * Color ints for day and night mode; the single-argument constructor stores one value in both.
 */
package com.oblalin.advertise.plugin.data.style;

public class Color {
    public int day;
    public int night;

    public Color() {
    }

    public Color(int color) {
        day = color;
        night = color;
    }
}
