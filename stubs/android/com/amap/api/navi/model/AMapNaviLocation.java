/*
 * Stand-in for AMap's navigation position (com.amap.api.navi.model.AMapNaviLocation), part of a navigation engine that no
 * registry serves: only a parameter type of AMapNaviListener, whose callbacks the stand-in never makes.
 */
package com.amap.api.navi.model;

/**
 * 导航中的位置
 */
public class AMapNaviLocation {
}
