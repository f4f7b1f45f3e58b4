package com.ralnevio.wuhuashenghuoquan.utils;

/**
 * 与 core.utils.StringUtils 为同一个类
 */
public class StringUtils extends com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils {
}
