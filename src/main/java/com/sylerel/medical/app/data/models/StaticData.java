/*
 * Holds a process-wide mutable flag, so tests that change it must set it back.
 */
package com.sylerel.medical.app.data.models;

public class StaticData {
    /**
     * True when the images ship in the app's asset module, so their asset URLs are kept.
     */
    public static boolean module_assets = false;
}
