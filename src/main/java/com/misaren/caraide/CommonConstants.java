/*
 * Holds app-wide constants; only DEFAULT_CODE, equal to zero, is defined.
 */
package com.misaren.caraide;

/**
 * Description：一些常用常量定义
 */
public class CommonConstants {


    public static final int DEFAULT_CODE = 0x00;
}
