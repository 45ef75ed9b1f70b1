/*
 * Empty type with no fields; it is the declared type of the detail field in GetFeedBackResultBean.
 */
package com.brarelor.vpn.manager.bean;

public class FeedBackBean {
}
