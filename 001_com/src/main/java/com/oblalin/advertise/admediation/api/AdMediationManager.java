package com.oblalin.advertise.admediation.api;
public class AdMediationManager { public static void init(android.content.Context c, String id) {} }
