package com.oblalin.advertise.plugin.views.controller;

/** Handed along with button clicks; carries no callbacks yet. */
public class ClickCallback {
}
