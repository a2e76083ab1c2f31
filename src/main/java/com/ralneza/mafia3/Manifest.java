/*
 * Holds the app's custom permission name as a string constant.
 */
package com.ralneza.mafia3;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralneza.mafia3.permission.C2D_MESSAGE";
  }
}
