/*
 * Single-method callback that passes an int count to whoever implements lookDuoBaoListener.
 */
package com.ralnevio.wuhuashenghuoquan.callback;

public interface LookDuoBaoCallBack {
	public void lookDuoBaoListener(int lookCount);
}
