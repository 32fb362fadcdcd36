/*
 * Plain holder for one HTTP response: the status code and the body as a string. Both are set after
 * construction and then read back, as the success callback does.
 */
package com.xm.questionhelper.http;

/**
 *  http响应实体类
 */
public class HttpResp {

    private int mResponseCode;

    private String mData;

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
