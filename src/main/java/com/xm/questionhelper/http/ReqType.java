/*
 * The HTTP methods HttpExec supports. getValue returns the method string passed to the connection.
 */
package com.xm.questionhelper.http;

// http请求类型
public enum ReqType {
    POST("POST"), GET("GET");

    private String strValue;

    ReqType(String value) {
        this.strValue = value;
    }

    public String getValue() {
        return strValue;
    }

}
