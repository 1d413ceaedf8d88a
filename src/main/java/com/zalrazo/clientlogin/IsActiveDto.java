/*
 * Holds one integer result code, ret, which only getRet exposes.
 */
package com.zalrazo.clientlogin;

public class IsActiveDto {
    private int ret;

    public int getRet() {
        return ret;
    }
}
