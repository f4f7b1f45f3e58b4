package com.ralnevio.wuhuashenghuoquan.data;

/**
 * Implementations return an unchecked cast to T, so a mismatched type only fails where the caller
 * assigns the result.
 */
public abstract class BaseBean {
	
	/**
	 * parser the json result 
	 * @param response
	 * @return <T>
	 */
	public abstract <T> T parser(T response);

}
