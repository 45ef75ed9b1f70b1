/*
 * Holds a nested data object plus an int state and a note; the nested type groups one boolean flag
 * and two strings.
 */
package com.brarelor.vpn.manager.bean;

public class GetInstallInfoBean {

    public DataDTO data;
    public int state;
    public String explanatoryNote;

    public static class DataDTO {

        public boolean enfeeble;
        public String weakenCommonwealth;
        public String logId;
    }
}
