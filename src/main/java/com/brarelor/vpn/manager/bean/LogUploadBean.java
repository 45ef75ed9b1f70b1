/*
 * Holds an int status, a footnote and a nested object with two string fields.
 */
package com.brarelor.vpn.manager.bean;

public class LogUploadBean {

    public int turnBack;
    public DataDTO means;
    public String footNote;

    public static class DataDTO {

        public String organizationForm;
        public String codeValue;
    }
}
