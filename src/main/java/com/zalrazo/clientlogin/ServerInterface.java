/*
 * Holds the relative endpoint paths that NetAdapter joins to a base with Config.appendUrl; each of
 * the fifteen constants is used by exactly one NetAdapter method. The path text is what reaches
 * the server, so editing a string changes which endpoint is called. Constant names and path text
 * differ in places; for example, GET_FREE_UNION points at getFeeUnion.
 */
package com.zalrazo.clientlogin;

class ServerInterface {
    public static final String GET_SMS_PWD = "/MMServer/rest/smsapi/getSmsPwd";
    public static final String GET_RANDOM_LOGIN="/MMServer/rest/smsapi/getRandomLogin";
    public static final String REGISTER_REQUEST="/MMServer/rest/registerlogin/registerRequest";
    public static final String LOGIN_REQUEST="/MMServer/rest/registerlogin/loginRequest";

    /**
     * The first-id and second-id endpoints come in pairs: each auth path serves an orderAuthBy
     * method and each order path serves the matching orderBy method.
     */
    public static final String ORDER_AUTH_BY_FIRST_ID="/MMServer/rest/order/orderAuthByFirstId";
    public static final String ORDER_BY_FIRST_ID="/MMServer/rest/order/orderByFirstId";
    public static final String ORDER_AUTH_BY_SECOND_ID="/MMServer/rest/order/orderAuthBySecondId";
    public static final String ORDER_BY_SECOND_ID="/MMServer/rest/order/orderBySecondId";

    public static final String ORDER_AUTH="/MMServer/rest/order/orderAuth";
    public static final String ORDER="/MMServer/rest/order/order";

    public static final String GET_FREE_UNION = "/MMServer/rest/xmlapi/getFeeUnion";
    public static final String REGISTER_AND_LOGIN="/MMServer/rest/registerlogin/registerAndLoginRequest";
    public static final String ORDER_BY_SERVICE_TYPE="/MMServer/rest/order/orderByServiceType";
    public static final String IS_ACTIVE_SOFT="/MMServer/rest/smsapi/isActiveSolf";
    public static final String IS_ORDER_OR_CANCEL="/MMServer/rest/order/isOrderOrCancal";
}
