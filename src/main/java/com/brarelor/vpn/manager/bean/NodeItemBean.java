/*
 * Describes one node entry as an address string, a long number, an int flag, a ping value, a
 * boolean select flag, a wildcard child list and a nested object of eight string fields. The text
 * form prints every field, embedding the nested object through its own text form.
 */
package com.brarelor.vpn.manager.bean;

import java.util.List;

public class NodeItemBean {

    /**
     * Wildcard list, so elements come back as Object and nothing here limits their type.
     */
    public List<?> posterityNode;
    public int isRespectable;
    public String locationIp;
    public LinknodeNamesDTO nodeTitle;
    public String casualEnTitle;
    /**
     * A long, so values beyond int range fit without overflow.
     */
    public long testamentNo;
    public int ping;
    /**
     * Defaults to false, and setting it triggers nothing, because it is a plain field.
     */
    public boolean select;
    public String analyzingType;

    /**
     * Prints nodeTitle through LinknodeNamesDTO's text form and posterityNode through the list's
     * own toString, where null prints as null.
     */
    @Override
    public String toString() {
        return "NodeItemBean{" +
                "posterityNode=" + posterityNode +
                ", isRespectable=" + isRespectable +
                ", locationIp='" + locationIp + '\'' +
                ", nodeTitle=" + nodeTitle +
                ", casualEnTitle='" + casualEnTitle + '\'' +
                ", testamentNo=" + testamentNo +
                ", ping=" + ping +
                ", select=" + select +
                ", analyzingType='" + analyzingType + '\'' +
                '}';
    }

    /**
     * Eight string fields, printed in declaration order by its text form.
     */
    public static class LinknodeNamesDTO {

        public String pt;
        public String in;
        public String en;
        public String ir;
        public String id;
        public String fr;
        public String es;
        public String sa;

        @Override
        public String toString() {
            return "LinknodeNamesDTO{" +
                    "pt='" + pt + '\'' +
                    ", in='" + in + '\'' +
                    ", en='" + en + '\'' +
                    ", ir='" + ir + '\'' +
                    ", id='" + id + '\'' +
                    ", fr='" + fr + '\'' +
                    ", es='" + es + '\'' +
                    ", sa='" + sa + '\'' +
                    '}';
        }
    }
}
