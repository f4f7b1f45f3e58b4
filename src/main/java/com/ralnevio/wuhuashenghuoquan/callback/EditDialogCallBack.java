/*
 * Callback that hands its implementer a text string together with an Android Dialog.
 */
package com.ralnevio.wuhuashenghuoquan.callback;

import android.app.Dialog;

public interface EditDialogCallBack {
    public void onCallBack(String text,Dialog dialog);
}
