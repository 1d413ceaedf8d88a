/*
 * Holds the reply of NetAdapter.register, with XStream filling pwd and ret from the child fields
 * of "resp".
 */
package com.zalrazo.clientlogin;

class RegisterRespDto {
    private String pwd;
    private int ret;

    public static final int REGISTER_SUC = 9999;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
