/*
 * Holds an int, a text and a FeedBackBean detail; it has no logic.
 */
package com.brarelor.vpn.manager.bean;

public class GetFeedBackResultBean {

    public int ment;
    public String explain;
    public FeedBackBean detail;
}
