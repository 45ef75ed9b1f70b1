/*
 * Holds a nested data object of three strings plus an int status and an annotation; it has no
 * logic.
 */
package com.brarelor.vpn.manager.bean;

public class IpValueBean {

        public DataDTO information;
        public int returnStatus;
        public String annotate;

        public static class DataDTO {

            public String responseCode;
            public String chronicleMold;
            public String giveOutName;
        }
}
