package com.oblalin.advertise.plugin.views.listener;

/** The host's click listener of a JS bridge; it declares no callback. */
public interface IOnClickListener {
}
