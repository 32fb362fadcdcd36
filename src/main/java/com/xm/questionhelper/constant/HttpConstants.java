/*
 * Network-layer constants, a host and the version-config path; the private constructor keeps the
 * class from being instantiated.
 */
package com.xm.questionhelper.constant;

/**
 * 数据层网络请求 相关常量定义
 */
public class HttpConstants {

    private HttpConstants() {
    }

    /** 测试用host */
    public static final String HTTP_HOST_ALPHA = "http://api-alpha.example";

    public static final String PATH_CONFIG = "/answerhelper/version";
}
