package com.oblalin.advertise.admediation.component;

/**
 * Interface constants, implicitly public static final, giving each ad SDK an id string and the
 * fully qualified class name of its component.
 */
public interface ComponentConstants {

    /**
     * 穿山甲component类名
     */
    String TT_SDK_ID = "pangle";
    /**
     * Each name must resolve to a loadable class, since AdComponentManager instantiates it by name
     * and skips any that fail.
     */
    String TT_SDK_COMPONENT_NAME = "com.oblalin.advertise.admediation.ttad.component.TtAdComponent";

    /**
     * Imagine component类名
     */
    String IMAGIN_SDK_ID = "Imagine";
    String IMAGIN_SDK_COMPONENT_NAME = "com.oblalin.advertise.admediation.imaginad.component.ImaginAdComponent";

    /**
     * 蒲公英component类名
     */
    String MZAD_SDK_ID = "dandelion";
    String MZAD_SDK_COMPONENT_NAME = "com.oblalin.advertise.admediation.mzad.component.MzAdComponent";

    /**
     * 快手component类名
     */
    String KSAD_SDK_ID = "kuaishou";
    String KSAD_SDK_COMPONENT_NAME = "com.oblalin.advertise.admediation.ksad.component.KsadAdComponent";

}
