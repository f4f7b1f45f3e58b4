/*
 * Collects request fields in a HashMap, where the operate entry holds the remote method name set
 * by the constructors. Passing false to the two-argument constructor or to setOffLineCacheStrategy
 * registers that name with the shared MethodCacheFilter.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import java.util.HashMap;
import java.util.Map;

public class Param {

	private Map<String, Object> map = new HashMap<String, Object>();

	public Param(){
	}
	public Param(String method){
		add("operate",method);
	}

	public Param(String method, boolean isCache) {
		add("operate", method);
		if(!isCache){
			MethodCacheFilter.getInCacheFilter().addFilter(method);
		}
	}

	/**
	 * Needs operate in the map, so call it only on a Param built with a method name; otherwise the
	 * lookup yields null and toString throws.
	 */
	public void setOffLineCacheStrategy(boolean isCache){
		if(!isCache){
			MethodCacheFilter.getInCacheFilter().addFilter(map.get("operate").toString());
		}
	}
	
	public void add(String key, String value) {
		map.put(key, value);
	}

	public void add(String key, Object value) {
		map.put(key, value);
	}

	/**
	 * Returns the live map, not a copy, so later adds change what the caller holds; a repeated key
	 * keeps only its last value.
	 */
	public Map<String, Object> getParams() {
		return map;
	}
}
