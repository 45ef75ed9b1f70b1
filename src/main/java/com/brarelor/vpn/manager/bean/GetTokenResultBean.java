/*
 * Generic holder pairing an int status and a footnote with a payload of any type T.
 */
package com.brarelor.vpn.manager.bean;

public class GetTokenResultBean<T> {

    public int backState;
    public T gen;
    public String footNote;
}
