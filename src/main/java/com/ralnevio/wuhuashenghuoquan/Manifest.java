/*
 * Declares the name string of the app's own JPush message permission.
 */
package com.ralnevio.wuhuashenghuoquan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ralnevio.wuhuashenghuoquan.permission.JPUSH_MESSAGE";
  }
}
