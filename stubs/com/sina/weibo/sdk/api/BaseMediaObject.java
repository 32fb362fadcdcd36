// Stand-in for the Weibo SDK: the fields that its message objects share.
package com.sina.weibo.sdk.api;

public class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
}
