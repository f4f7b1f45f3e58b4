/*
 * Single-method callback that passes an int cart count to its implementer.
 */
package com.ralnevio.wuhuashenghuoquan.callback;

public interface AddCartInPadListener {
  public void addListener(int carCount);
}
