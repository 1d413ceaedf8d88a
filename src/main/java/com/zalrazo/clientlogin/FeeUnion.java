package com.zalrazo.clientlogin;

/**
 * One billing point: its type ("00" is the default one), its fee in fen and its paycode.
 */
public class FeeUnion {
    /**
     * The list MMServer serves holds one point, of type "00" and fee 200.
     */
    private String feetype;
    private int fee;
    private String paycode;

    public String getFeetype() {
        return feetype;
    }

    public int getFee() {
        return fee;
    }

    public String getPaycode() {
        return paycode;
    }
}
