/*
 * Holds an int status, a message and a list of entries; each entry carries name strings, an
 * address, a long id, an int flag, two Object fields, a wildcard child list and a nested object of
 * eight strings.
 */
package com.brarelor.vpn.manager.bean;

import java.util.List;

public class NodeListResultBean {

    public int linkstatus;
    public String linkmessage;
    public List<LinkdataDTO> linkdata;

    public static class LinkdataDTO {

        public String linkidNodeName;
        public String linkenSimpleName;
        public String linkinNodeName;
        public String linkesNodeName;
        /**
         * A long, so ids beyond int range fit.
         */
        public long linkid;
        public String linkfrNodeName;
        public String linkptNodeName;
        public String linkenNodeName;
        public int linkisVip;
        public String linksaNodeName;
        public String linknodeIp;
        public LinknodeNamesDTO linknodeNames;
        public String linkirNodeName;
        /**
         * Typed Object, so any value or null is accepted and readers must cast it.
         */
        public Object linkcnNodeName;
        public Object linknodeIcon;
        public List<?> linkchildrenNode;

        /**
         * Has the same eight string fields as NodeItemBean.LinknodeNamesDTO but is a separate type
         * with no text form, so one cannot be assigned to the other.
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
        }
    }
}
