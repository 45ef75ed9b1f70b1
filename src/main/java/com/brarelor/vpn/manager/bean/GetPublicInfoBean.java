/*
 * Holds a status code, notes and a nested data object whose fields mix ints, strings, boxed
 * Doubles and one untyped Object. The outer and nested types each print themselves, with the outer
 * text form embedding the nested one.
 */
package com.brarelor.vpn.manager.bean;

public class GetPublicInfoBean {

    public int returnStatus;
    public String notes;
    public DataDTO means;

    /**
     * means is printed through DataDTO's own text form, and a null means prints as null.
     */
    @Override
    public String toString() {
        return "GetPublicInfoBean{" +
                "notes='" + notes + '\'' +
                ", means=" + means +
                ", returnStatus=" + returnStatus +
                '}';
    }

    public static class DataDTO {

        public Object installationAuthorizeList;
        public int userQuotidianExtremeSlapDigit;
        public String localProxy;
        public int userDailyHighestAdsExpressData;
        public String incapacitateCountries;
        /**
         * Boxed Double rather than a primitive, so it stays null when never set, and unboxing it
         * then throws NullPointerException.
         */
        public Double autoUnlinkMinute;
        /**
         * Same boxed-Double rule as autoUnlinkMinute: null when unset, and unboxing a null throws.
         */
        public Double noticeRestoreTime;
        public String reflection;
        public String issueForm;
        public String interpreterType;
        /**
         * Held as a string, not a boolean, so any test of it compares text.
         */
        public String isShowPinFen;
        public int timeout;
        public int homeMinJumpTime;

        /**
         * The text form leaves out isShowPinFen, timeout and homeMinJumpTime, so those three never
         * appear in log output, and it prints localProxy without quotes while the other strings
         * are quoted.
         */
        @Override
        public String toString() {
            return "DataDTO{" +
                    "installationAuthorizeList=" + installationAuthorizeList +
                    ", userQuotidianExtremeSlapDigit=" + userQuotidianExtremeSlapDigit +
                    ", localProxy=" + localProxy +
                    ", userDailyHighestAdsExpressData=" + userDailyHighestAdsExpressData +
                    ", incapacitateCountries='" + incapacitateCountries + '\'' +
                    ", autoUnlinkMinute=" + autoUnlinkMinute +
                    ", noticeRestoreTime=" + noticeRestoreTime +
                    ", reflection='" + reflection + '\'' +
                    ", issueForm='" + issueForm + '\'' +
                    ", interpreterType='" + interpreterType + '\'' +
                    '}';
        }
    }
}
