/*
 * Stand-in for the Crashlytics kit of the Fabric crash-report service (see Fabric).
 */
package com.crashlytics.android;

/**
 * This class is empty, unlike the real kit, which offers calls such as logException.
 */
public class Crashlytics {
}
