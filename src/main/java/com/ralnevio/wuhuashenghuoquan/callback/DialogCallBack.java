/*
 * Single-method callback with no arguments and no return value.
 */
package com.ralnevio.wuhuashenghuoquan.callback;

public interface DialogCallBack {
    public void onCallBack();
}
