/*
 * Holds a list of ADBean entries together with a text and an int status field.
 */
package com.brarelor.vpn.manager.bean;

import java.util.List;

public class GetADListBean {

    public List<ADBean> gen;
    public String exegesis;
    public int turnBack;

    /**
     * The text form labels exegesis as gloss and turnBack as state, so log output does not use the
     * field names.
     */
    @Override
    public String toString() {
        return "GetADListBean{" +
                "gen=" + gen +
                ", gloss='" + exegesis + '\'' +
                ", state=" + turnBack +
                '}';
    }
}
