/*
 * Opacity as a float for day mode and another for night mode; the no-arg constructor leaves both
 * at 0.
 */
package com.oblalin.advertise.plugin.data.style;

public class Alpha {
    public float day;
    public float night;

    public Alpha() {
    }

    public Alpha(float day, float night) {
        this.day = day;
        this.night = night;
    }
}
