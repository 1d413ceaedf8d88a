/*
 * Holds a login reply's integer code and token, exposed by getters only.
 */
package com.zalrazo.clientlogin;

public class LoginRespDto {
    private int ret;
    private String token;

    public int getRet() {
        return ret;
    }

    public String getToken() {
        return token;
    }
}
