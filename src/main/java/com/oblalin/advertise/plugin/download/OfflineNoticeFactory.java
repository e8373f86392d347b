package com.oblalin.advertise.plugin.download;

/** The host's factory for offline notices, handed over by AdManager.setOfflineNoticeFactory. */
public interface OfflineNoticeFactory {
}
