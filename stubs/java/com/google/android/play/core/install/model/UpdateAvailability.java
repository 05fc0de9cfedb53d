// Stand-in for Play Core in-app update (com.google.android.play.core, 1.x, which no registry here serves).
package com.google.android.play.core.install.model;

public class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
