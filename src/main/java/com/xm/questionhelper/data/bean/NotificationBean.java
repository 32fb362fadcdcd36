/*
 * Serializable notification payload (title, message, ticker, icon and a delay in milliseconds)
 * built from a JSON string by createByJsonStr.
 */
package com.xm.questionhelper.data.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBean implements Serializable{

    /**
     * A fixed version id keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -6495861802514670852L;

    private String title;
    
    private String msg;
    
    private String ticker;

    private String icon;
    
    /**
     * Read from the JSON key delay, not delayMillis.
     */
    private long delayMillis;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
    
    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public static NotificationBean createByJsonStr(String json){
        NotificationBean bean =new NotificationBean();

        try {
            JSONObject jsonObj = new JSONObject(json);

            bean.setTitle(jsonObj.getString("title"));
            bean.setTicker(jsonObj.getString("ticker"));
            bean.setMsg(jsonObj.getString("msg"));
            bean.setIcon(jsonObj.getString("icon"));
            // getString coerces numbers to text, so both "500" and 500 give 500 ms; a non-numeric
            // value throws NumberFormatException, not the RuntimeException below.
            bean.setDelayMillis(Long.valueOf(jsonObj.getString("delay")));

        } catch (JSONException e) {
            // Any missing key aborts creation: the caller gets an unchecked exception and no bean.
            throw new RuntimeException("JSON 解析出错");
        }

        return bean;
    }
}
