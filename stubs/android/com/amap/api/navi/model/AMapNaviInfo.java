/*
 * Stand-in for AMap's navigation progress (com.amap.api.navi.model.AMapNaviInfo), part of a navigation engine that no
 * registry serves: only a parameter type of AMapNaviListener, whose callbacks the stand-in never makes.
 */
package com.amap.api.navi.model;

/**
 * 导航过程信息
 */
public class AMapNaviInfo {
}
