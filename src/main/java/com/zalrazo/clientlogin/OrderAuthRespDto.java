/*
 * Holds an order check's integer code and its price, kept as text.
 */
package com.zalrazo.clientlogin;

public class OrderAuthRespDto {
    private int ret;
    private String price;

    public int getRet() {
        return ret;
    }

    public String getPrice() {
        return price;
    }
}
