package com.oblalin.advertise.plugin.views.controller;

/** Handed along with the JS bridge's button clicks; it has no callbacks. */
public class ClickCallback {
}
