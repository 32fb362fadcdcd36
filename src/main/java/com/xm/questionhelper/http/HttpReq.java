/*
 * Holds the host, path and HTTP method of one request. The two-argument constructor defaults to
 * GET.
 */
package com.xm.questionhelper.http;

/**
 *  http请求实体类
 */
public class HttpReq {

    private String mHost;

    private String mPath;

    private ReqType mReqType = ReqType.GET;

    public HttpReq(String host, String path, ReqType reqType) {
        mHost = host;
        mPath = path;
        mReqType = reqType;
    }

    public HttpReq(String host, String path) {
        this(host, path, ReqType.GET);
    }

    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        // Host and path are joined with no separator. The path must start with "/" when the host
        // ends without one.
        sb.append(mHost).append(mPath);
        return sb.toString();
    }

    public ReqType getReqType() {
        return mReqType;
    }

    public void setReqType(ReqType reqType) {
        mReqType = reqType;
    }
}
