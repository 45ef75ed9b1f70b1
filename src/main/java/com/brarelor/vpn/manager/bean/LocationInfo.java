/*
 * Holds a set of location details as string fields, with a text form for logging.
 */
package com.brarelor.vpn.manager.bean;

public class LocationInfo {

    public String urTown;

    public String continentSize;

    public String about;
    public String times;

    public String template;
    public String nationality;

    public String IP;
    public String heiLevel;
    public String landscapeCode;

    public String postalNum;

    public String organization;
    public String analysisId;

    /**
     * The text form omits organization, so that field never appears in logs.
     */
    @Override
    public String toString() {
        // about and heiLevel are printed without quotes while every other listed field is quoted.
        return "LocationInfo{" +
                ", about=" + about +
                ", urTown='" + urTown + '\'' +
                ", times='" + times + '\'' +
                ", template='" + template + '\'' +
                ", nationality='" + nationality + '\'' +
                ", IP='" + IP + '\'' +
                ", heiLevel=" + heiLevel +
                ", continentSize='" + continentSize + '\'' +
                ", landscapeCode='" + landscapeCode + '\'' +
                ", postalNum='" + postalNum + '\'' +
                ", analysisId='" + analysisId + '\'' +
                '}';
    }
}
