/*
 * Holds a long and four strings, with a text form for logging.
 */
package com.brarelor.vpn.manager.bean;

public class TokenResultBean {
    public long loseEfficacyTime;
    public String encrypt;
    public String dispenseNum;
    public String analysisId;
    public String taskNumbers;

    /**
     * loseEfficacyTime prints as a bare number, while the other four fields are quoted, so a null
     * one prints as 'null'.
     */
    @Override
    public String toString() {
        return "TokenResultBean{" +
                "loseEfficacyTime=" + loseEfficacyTime +
                ", encrypt='" + encrypt + '\'' +
                ", dispenseNum='" + dispenseNum + '\'' +
                ", analysisId='" + analysisId + '\'' +
                ", taskNumbers='" + taskNumbers + '\'' +
                '}';
    }
}
