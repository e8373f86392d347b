/*
 * Request object for an ad fetch that bundles the media app, slot, device, network, optional
 * location, Wi-Fi list, user and an https flag. Instances are made either through the
 * all-arguments constructor or through the nested Builder, whose build() passes its fields to that
 * constructor unchanged. Every field also has a plain setter, so a request can be edited after
 * creation. toString gives a compact view for logs that covers only part of the state.
 */
package com.oblalin.advertise.json.request;

import com.oblalin.advertise.json.request.bean.Device;
import com.oblalin.advertise.json.request.bean.Location;
import com.oblalin.advertise.json.request.bean.MediaApp;
import com.oblalin.advertise.json.request.bean.Network;
import com.oblalin.advertise.json.request.bean.Slot;
import com.oblalin.advertise.json.request.bean.User;
import com.oblalin.advertise.json.request.bean.Wifi;

import java.util.List;

public class AdRequest {

    private String id;
    private MediaApp app;
    private Slot slot;
    private Device device;
    private Network network;

    private Location location;
    private List<Wifi> wifis;
    private User user;

    /**
     * A primitive, so a request built without calling https(...) gets false rather than null.
     */
    private boolean https;

    /**
     * Stores each argument as given, with no null checks or copying. The wifis list is kept as the
     * caller's reference, so later changes to that list show up in this request.
     */
    public AdRequest(String id, MediaApp app, Slot slot, Device device, Network network, Location location,
                     List<Wifi> wifis, User user, boolean https) {
        this.id = id;
        this.app = app;
        this.slot = slot;
        this.device = device;
        this.network = network;
        this.location = location;
        this.wifis = wifis;
        this.user = user;
        this.https = https;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MediaApp getApp() {
        return app;
    }

    public void setApp(MediaApp app) {
        this.app = app;
    }

    public Slot getSlot() {
        return slot;
    }

    public void setSlot(Slot slot) {
        this.slot = slot;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Wifi> getWifis() {
        return wifis;
    }

    public void setWifis(List<Wifi> wifis) {
        this.wifis = wifis;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    @Override
    public String toString() {
        // Null nested objects are printed as an empty string instead of null, so a missing slot
        // reads as slot= . id is concatenated directly and prints null when unset. location, user
        // and https are left out of the output.
        String appString = (app != null) ? app.toString() : "";
        String slotString = (slot != null) ? slot.toString() : "";
        String deviceString = (device != null) ? device.toString() : "";
        String networkString = (network != null) ? network.toString() : "";
        String wifisString = (wifis != null) ? wifis.toString() : "";
        return "AdRequest{"
                + "id='" + id + '\''
                + ", app=" + appString
                + ", slot=" + slotString
                + ", device=" + deviceString
                + ", network=" + networkString
                + ", wifis=" + wifisString
                + '}';
    }


    /**
     * Fluent builder: each setter records one value and returns the same Builder. Any value never
     * set reaches the constructor as null, or as false for https. requestId and mediaApp are the
     * methods that fill id and app.
     */
    public static final class Builder {
        private String id;
        private MediaApp app;
        private Slot slot;
        private Device device;
        private Network network;
        private Location location;
        private List<Wifi> wifis;
        private User user;
        private boolean https;

        public Builder requestId(String id) {
            this.id = id;
            return this;
        }

        public Builder mediaApp(MediaApp app) {
            this.app = app;
            return this;
        }

        public Builder slot(Slot slot) {
            this.slot = slot;
            return this;
        }

        public Builder device(Device device) {
            this.device = device;
            return this;
        }

        public Builder network(Network network) {
            this.network = network;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder wifis(List<Wifi> wifis) {
            this.wifis = wifis;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        public Builder https(boolean https) {
            this.https = https;
            return this;
        }

        /**
         * Creates a new AdRequest on each call, so one Builder can produce several requests from
         * the same values.
         */
        public AdRequest build() {
            return new AdRequest(id, app, slot, device, network, location, wifis, user, https);
        }
    }
}
