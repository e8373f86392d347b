/*
 * Close icon style; the boxed Integer fields can be null when unset, unlike the boolean closable.
 */
package com.oblalin.advertise.proto.mzstyle;

public class CloseIconConfig {
    public boolean closable;
    public Color color;
    public Size size;
    public Integer type;
    public Integer showTime;
    public Margin margin;
}
