/*
 * Stand-in for AMap's navigation guidance (com.amap.api.navi.model.NaviInfo), part of a navigation engine that no
 * registry serves: only a parameter type of AMapNaviListener, whose callbacks the stand-in never makes.
 */
package com.amap.api.navi.model;

/**
 * 导航引导信息
 */
public class NaviInfo {
}
