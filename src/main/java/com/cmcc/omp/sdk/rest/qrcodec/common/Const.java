package com.cmcc.omp.sdk.rest.qrcodec.common;

/**
 * 常量接口
 */
public interface Const {
}
