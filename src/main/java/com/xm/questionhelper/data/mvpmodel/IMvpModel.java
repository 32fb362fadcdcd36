package com.xm.questionhelper.data.mvpmodel;

/**
 * Mvp的Mode接口
 */
public interface IMvpModel {
}
