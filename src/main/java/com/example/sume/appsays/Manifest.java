/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package com.example.sume.appsays;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.technologies33.appsays.permission.C2D_MESSAGE";
    }
}
