/*
 * Constants for the app's display name and its font asset path.
 */
package com.calbetia.threeGtofourG.utils;

public class AppConfig {
    public static final String AppName = "3G To 4G Converter";
    public static final String FONT_NAME = "fonts/KaoriGel.ttf";
}
