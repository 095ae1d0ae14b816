/*
 * Holds one custom permission name as a string constant.
 */
package com.eldevex.cargame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.eldevex.cargame.permission.C2D_MESSAGE";
    }
}
