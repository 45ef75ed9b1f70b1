/*
 * Plain data holder of public configuration fields with no logic; the Object-typed fields accept a
 * value of any type.
 */
package com.brarelor.vpn.manager.bean;

public class AppConfigBean {
    public Object placardReinvigorateTime;
    public int userDailyMaximalAdsExpressData;
    public Object implementEmpowerMeter;

    public String reflection;
    public Object localProxy;
    public Object incapacitateCountries;

    public int autoDestructMinute;
    public int userQuotidianBiggestAdsSlapFigure;
    public String issueForm;
    public String interpreterType;
}
