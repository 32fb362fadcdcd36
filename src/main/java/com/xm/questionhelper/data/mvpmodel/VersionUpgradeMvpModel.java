/*
 * Fetches the server configuration by building a GET request and handing it to HttpExec, which
 * runs it off the main thread and reports back through the callback.
 */
package com.xm.questionhelper.data.mvpmodel;

import com.xm.questionhelper.constant.HttpConstants;
import com.xm.questionhelper.http.HttpExec;
import com.xm.questionhelper.http.HttpReq;

public class VersionUpgradeMvpModel implements IMvpModel {

    public void getServerConfig(HttpExec.Callback callback) {
        HttpReq httpReq = new HttpReq("http://update-server.example",
                HttpConstants.PATH_CONFIG);
        HttpExec.exec(httpReq, callback);
    }

}
