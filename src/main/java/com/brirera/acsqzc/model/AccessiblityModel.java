package com.brirera.acsqzc.model;

/**
 * couponInfo（pn）的应答；没有代码读取它的字段。
 */
public class AccessiblityModel {
}
