/*
 * Close icon settings: whether it closes, its color, size, type code, closeShowTime and a Magin.
 */
package com.oblalin.advertise.plugin.data.style;

public class CloseIconConfig {
    public boolean closable;
    public Color color;
    public Size size;
    public int type;
    public int closeShowTime;
    public Magin margin;
}
