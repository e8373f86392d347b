/*
 * Holds one device location (coordinate type, longitude, latitude and an int timestamp). The class
 * defines no accessors or constructor, only a toString that prints all four fields.
 */
package com.oblalin.advertise.json.request.bean;

public class Location {

    private int coordinate_type;/*coordinate_type*/
    private double lon;/*longitude*/
    private double lat;/*latitude*/
    private int timestamp;

    @Override
    public String toString() {
        return "Location{" +
                "coordinate_type=" + coordinate_type +
                ", lon=" + lon +
                ", lat=" + lat +
                ", timestamp=" + timestamp +
                '}';
    }
}
