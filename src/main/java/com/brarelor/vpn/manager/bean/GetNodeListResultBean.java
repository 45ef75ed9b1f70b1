/*
 * Holds a list of NodeItemBean entries with a footnote and an int status.
 */
package com.brarelor.vpn.manager.bean;

import java.util.List;

public class GetNodeListResultBean {

    public List<NodeItemBean> means;
    public String footNote;
    public int backState;

    @Override
    public String toString() {
        // The text form is headed GetListResultBean rather than the class name, so logs show that
        // label.
        return "GetListResultBean{" +
                "means=" + means +
                ", footNote='" + footNote + '\'' +
                ", backState=" + backState +
                '}';
    }
}
