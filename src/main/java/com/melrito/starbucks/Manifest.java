/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.melrito.starbucks;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.melrito.starbucks.permission.C2D_MESSAGE";
  }
}
