/*
 * Exposes the app-specific permission name as a constant that other code can reference.
 */
package com.belsadex.news;

public final class Manifest {
  public final static class permission {
    /**
     * Permission to use the GCM
     */

    public final static String C2D_MESSAGE = "com.belsadex.news.permission.C2D_MESSAGE";
  }
}
