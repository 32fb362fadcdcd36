/*
 * Everything a share action needs (title, description, image URL, share type, direct URL, icon URL
 * and a nested ShareExtBean) parsed from one JSON string by createByJson. Parsing is all or
 * nothing: the nested extInfo object is built by ShareExtBean.createByJsonObj, and any failure
 * there or in this method ends in an unchecked exception rather than a partly filled bean.
 */
package com.xm.questionhelper.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoBean {
    private String title;
    private String descript;
    private String shareImgUrl;
    private String shareType;
    private String directUrl;
    private String iconUrl;
    
    public ShareExtBean getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ShareExtBean extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Filled from the nested extInfo JSON object, which itself carries the app list.
     */
    private ShareExtBean extInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
    
    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public static ShareInfoBean createByJson(String json) {
        ShareInfoBean shareInfo = new ShareInfoBean();
        try {
            JSONObject jsonObj = new JSONObject(json);
            // The String casts require these values to be JSON strings; a number here throws
            // ClassCastException, which the catch does not handle.
            shareInfo.setTitle((String) jsonObj.get("title"));
            // Concatenating with an empty string accepts a number or a string, so shareType 1 and
            // "1" both become "1", the form of the share-type codes in Constants.
            shareInfo.setShareType(jsonObj.get("shareType")+"");
            shareInfo.setDescript((String) jsonObj.get("descript"));
            shareInfo.setShareImgUrl((String) jsonObj.get("shareImgUrl"));
            shareInfo.setExtInfo(ShareExtBean.createByJsonObj(jsonObj.getJSONObject("extInfo")));
            shareInfo.setDirectUrl(jsonObj.getString("directUrl"));
            shareInfo.setIconUrl(jsonObj.getString("iconUrl"));
        } catch (JSONException e) {
            throw new RuntimeException("JSON 创建对象失败!!!");
        }
        return shareInfo;
        
    }
}
