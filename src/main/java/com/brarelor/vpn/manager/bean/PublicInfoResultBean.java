/*
 * Pairs an int and a string with an AppConfigBean; it has no logic.
 */
package com.brarelor.vpn.manager.bean;

public class PublicInfoResultBean {


    public int explain;
    public String status;
    public AppConfigBean data;

}
