/*
 * Holds six string fields of a result, with no logic beyond a readable text form.
 */
package com.brarelor.vpn.manager.bean;

public class AuthResultBean {
    public String pactType;
    public String customInfo;
    public String machineId;
    public String useTo;
    public String acknowledge;
    public String groupCode;

    /**
     * Each field is wrapped in single quotes, so a null field prints as 'null', the same as the
     * string "null".
     */
    @Override
    public String toString() {
        return "AuthResultBean{" +
                "pactType='" + pactType + '\'' +
                ", customInfo='" + customInfo + '\'' +
                ", machineId='" + machineId + '\'' +
                ", useTo='" + useTo + '\'' +
                ", acknowledge='" + acknowledge + '\'' +
                ", groupCode='" + groupCode + '\'' +
                '}';
    }
}
