/*
 * Integer page-style codes that MainActivity uses to choose its action bar setup.
 */
package com.xm.questionhelper;

public interface WebPageStyle {
    int STYLE_VIPACCOUNT = 0;
    int STYLE_VIP = 1;
}
