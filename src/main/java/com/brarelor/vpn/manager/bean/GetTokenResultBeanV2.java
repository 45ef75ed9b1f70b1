/*
 * Holds a TokenResultBean with an int state and an annotation.
 */
package com.brarelor.vpn.manager.bean;

public class GetTokenResultBeanV2 {

    public TokenResultBean news;
    public int state;
    public String annotate;

    /**
     * news is printed through TokenResultBean's own text form, and state comes last although it is
     * declared second.
     */
    @Override
    public String toString() {
        return "GetTokenResultBeanV2{" +
                "news=" + news +
                ", annotate='" + annotate + '\'' +
                ", state=" + state +
                '}';
    }
}
