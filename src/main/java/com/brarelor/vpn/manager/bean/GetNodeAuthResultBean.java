/*
 * Holds an AuthResultBean record, a message and an int, and can be filled either through the
 * three-argument constructor or field by field after the no-argument one.
 */
package com.brarelor.vpn.manager.bean;

public class GetNodeAuthResultBean {

    public AuthResultBean record;
    public String message;
    public int ship;

    public GetNodeAuthResultBean(AuthResultBean record, String message, int ship) {
        this.record = record;
        this.message = message;
        this.ship = ship;
    }

    /**
     * Leaves record and message null and ship at 0 until they are assigned.
     */
    public GetNodeAuthResultBean() {
    }

    @Override
    public String toString() {
        // The record is printed through AuthResultBean's own text form, and a null record prints
        // as null.
        return "GetNodeAuthResultBean{" +
                "record=" + record +
                ", message='" + message + '\'' +
                ", ship=" + ship +
                '}';
    }
}
