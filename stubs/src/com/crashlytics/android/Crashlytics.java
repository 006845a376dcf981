// Plain stand-in for the Crashlytics kit (not the real thing): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
