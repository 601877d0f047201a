/*
 * Holds string constants: one template file name and five property keys, four under a shared
 * oxtender2 updater prefix and the last under a separate prefix.
 */
package com.calralia.outlook.updater.oxtender2.impl;

/**
 * Template name and configuration property names used by the oxtender2 updater.
 */
public class Oxtender2Properties {
    
    /**
     * A template file name with a .tmpl extension rather than a property key, unlike every other
     * constant here.
     */
    public static final String TEMPLATE_NAME = "oxtender2_update.tmpl";
    
    public static final String PROP_PRODUCT_NAME = "com.calralia.outlook.updater.oxtender2.productName";
    
    public static final String PROP_BASE_NAME = "com.calralia.outlook.updater.oxtender2.baseName";
    
    public static final String PROP_ICON = "com.calralia.outlook.updater.oxtender2.icon";
    
    public static final String PROP_SERVER_REQUIRED_VERSION = "com.calralia.outlook.updater.oxtender2.serverRequiredVersion";
    
    public static final String PROP_USM_ALIAS = "com.calralia.usm.json.alias";
}
