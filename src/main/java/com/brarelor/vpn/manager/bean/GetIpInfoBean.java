/*
 * Wraps a LocationInfo with an int status and a text; the nested MeansDTO type declares no
 * members.
 */
package com.brarelor.vpn.manager.bean;

public class GetIpInfoBean {

    public int status;
    public String explain;
    public LocationInfo means;

    public static class MeansDTO {

    }
}
