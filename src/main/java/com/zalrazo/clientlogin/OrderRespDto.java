/*
 * Holds an order reply's single integer code, exposed only by a getter.
 */
package com.zalrazo.clientlogin;

public class OrderRespDto {
    private int ret;

    public int getRet() {
        return ret;
    }
}
