package com.xm.questionhelper.data.mvpmodel;

/**
 * 默认的Model
 */
public class DefaultEmptyMvpModel implements IMvpModel{



}
