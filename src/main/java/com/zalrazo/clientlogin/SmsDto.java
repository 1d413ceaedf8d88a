/*
 * Holds a single integer result code, ret, exposed only by a getter.
 */
package com.zalrazo.clientlogin;

public class SmsDto {
    private int ret;

    public int getRet() {
        return ret;
    }
}
