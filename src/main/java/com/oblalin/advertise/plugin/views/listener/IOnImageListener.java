package com.oblalin.advertise.plugin.views.listener;

/** Image events of a video ad view; the host's proxy takes none of them. */
public interface IOnImageListener {
}
