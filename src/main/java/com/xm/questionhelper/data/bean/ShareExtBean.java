/*
 * Extra share data: a name, a group and the list of Android apps parsed from the androidApps array
 * through AppBean.listByJsonObj.
 */
package com.xm.questionhelper.data.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareExtBean {
    private String name;
    private String group;
    private List<AppBean> appInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<AppBean> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppBean> appInfo) {
        this.appInfo = appInfo;
    }
    
    public static ShareExtBean createByJsonObj(JSONObject jsonObj) {
        ShareExtBean bean = new ShareExtBean();
        try {
            bean.setName(jsonObj.getString("name"));
            bean.setGroup(jsonObj.getString("group"));
            // androidApps must be present or JSONException is thrown; an empty array leaves
            // appInfo null, not an empty list.
            bean.setAppInfo(AppBean.listByJsonObj(jsonObj.getJSONArray("androidApps")));
        } catch (JSONException e) {
            // Key errors surface as an unchecked exception, so it passes straight through the
            // JSONException catch in ShareInfoBean.createByJson.
            throw new RuntimeException("JSON 创建对象失败！！！！");
        }
        return bean;
    }
}
