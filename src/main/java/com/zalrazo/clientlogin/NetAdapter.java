/*
 * Wraps each server endpoint in a static method that builds a form parameter map, joins an
 * endpoint path from ServerInterface to a base address with Config.appendUrl, posts the map with
 * HttpUtils.postReturnText, and turns the XML reply into a reply object. Each call builds a fresh
 * XStream from newXStream and then aliases the reply's root element ("resp", or "root" for fee
 * unions) to the class it expects. Each method declares NetException for the post step. Most
 * methods rethrow parse failures as ServerException, but orderByServiceType and getFeeUnions let
 * XStream's exceptions pass through unwrapped. No state is kept between calls.
 */
package com.zalrazo.clientlogin;

import android.content.Context;
import android.util.Log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetAdapter {

    /**
     * Builds a parser that starts from deny-all and then allows only null, primitives, String, any
     * Collection subtype and classes matching this package's wildcard. The XML can therefore only
     * become this package's reply classes and their collection fields.
     */
    private static XStream newXStream() {
        XStream xStream = new XStream();
        // Adding NONE resets any earlier permissions, so it must come before the allowances that
        // follow.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[]{String.class});
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypesByWildcard(new String[]{"com.zalrazo.clientlogin.*"});
        return xStream;
    }

    /**
     * Sends the phone number under "mobile". Any parse failure becomes a ServerException that
     * keeps the original cause, including a root element that is not the aliased "resp".
     */
    public static SmsDto getSmsPwd(Context ctx, String phoneNumber) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        String url = Config.appendUrl(ctx, ServerInterface.GET_SMS_PWD);
        String content = HttpUtils.postReturnText(ctx, url, params);
        try {
            XStream xStream = newXStream();
            // The alias must be registered before fromXML, because the reply's root is named
            // "resp" and not after a class.
            xStream.alias("resp", SmsDto.class);
            SmsDto ret = (SmsDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("getSmsPwd :服务器返回非法数据,xml解析错误", e);
        }
    }

    /**
     * Sends mobile, SMS password and cookie. Unlike getSmsPwd, its ServerException does not carry
     * the parse cause.
     */
    public static SmsDto getRandomLogin(Context ctx, String phoneNumber, String smsPwd, String cookie) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("pwd", smsPwd);
        params.put("cookie", cookie);

        String url = Config.appendUrl(ctx, ServerInterface.GET_RANDOM_LOGIN);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", SmsDto.class);
        try {
            SmsDto ret = (SmsDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("getRandomLogin :服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * Sends mobile, imsi and channelId. The parsed RegisterRespDto carries the ret code and the
     * password field.
     */
    public static RegisterRespDto register(Context ctx, String phoneNumber, String imsi, String channelId) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("imsi", imsi);
        params.put("channelId", channelId);

        String url = Config.appendUrl(ctx, ServerInterface.REGISTER_REQUEST);
        String content = HttpUtils.postReturnText(ctx, url, params);
        // the response carries the password, so its body is not logged
        Log.i("zbkc", "register response received");
        XStream xStream = newXStream();
        xStream.alias("resp", RegisterRespDto.class);
        try {
            RegisterRespDto ret = (RegisterRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("register xml:服务器返回非法数据,xml解析错误", e);
        }
    }

    /**
     * Sends six parameters, including the password. Parse errors keep their cause in the
     * ServerException.
     */
    public static LoginRespDto login(Context ctx, String phoneNumber, String pwd, String ua, String commVer, String ver, String channelId) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("pwd", pwd);
        params.put("ua", ua);
        params.put("commVer", commVer);
        params.put("ver", ver);
        params.put("channelId", channelId);

        String url = Config.appendUrl(ctx, ServerInterface.LOGIN_REQUEST);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", LoginRespDto.class);
        try {
            LoginRespDto ret = (LoginRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("login :服务器返回非法数据,xml解析错误", e);
        }
    }

    /**
     * The pk argument goes to the server under the key "id". This method logs both the request URL
     * and the full reply body at info level.
     */
    public static OrderAuthRespDto orderAuthByFirstId(Context ctx, String phoneNumber, String ua, String token, String pk) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("ua", ua);
        params.put("token", token);
        params.put("id", pk);

        String url = Config.appendUrl(ctx, ServerInterface.ORDER_AUTH_BY_FIRST_ID);
        Log.i("zbkc", "orderAuthByFirstId request url:" + url);
        String content = HttpUtils.postReturnText(ctx, url, params);
        Log.i("zbkc", "orderAuthByFirstId content:" + content);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderAuthRespDto.class);
        try {
            OrderAuthRespDto ret = (OrderAuthRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderAuthByFirstId :服务器返回非法数据,xml解析错误", e);
        }
    }

    /**
     * Takes the same four parameters as orderAuthByFirstId but posts to the order path and returns
     * an OrderRespDto. Its ServerException drops the cause.
     */
    public static OrderRespDto orderByFirstId(Context ctx, String phoneNumber, String ua, String token, String pk) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("ua", ua);
        params.put("token", token);
        params.put("id", pk);

        String url = Config.appendUrl(ctx, ServerInterface.ORDER_BY_FIRST_ID);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderRespDto.class);
        try {
            OrderRespDto ret = (OrderRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderByFirstId:服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * Same request shape as orderAuthByFirstId, posted to the second-id authorization path and
     * with no logging.
     */
    public static OrderAuthRespDto orderAuthBySecondId(Context ctx, String phoneNumber, String ua, String token, String pk) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("ua", ua);
        params.put("token", token);
        params.put("id", pk);

        String url = Config.appendUrl(ctx, ServerInterface.ORDER_AUTH_BY_SECOND_ID);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderAuthRespDto.class);
        try {
            OrderAuthRespDto ret = (OrderAuthRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderAuthBySecondId:服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * Same request shape as orderByFirstId, posted to the second-id order path.
     */
    public static OrderRespDto orderBySecondId(Context ctx, String phoneNumber, String ua, String token, String pk) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("ua", ua);
        params.put("token", token);
        params.put("id", pk);

        String url = Config.appendUrl(ctx, ServerInterface.ORDER_BY_SECOND_ID);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderRespDto.class);
        try {
            OrderRespDto ret = (OrderRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderBySecondId:服务器返回非法数据,xml解析错误");
        }
    }

    public static IsActiveDto isActiveSoft(Context ctx, String imsi) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        // The value passed in as imsi is sent under the key "imei".
        params.put("imei", imsi);
        String result = HttpUtils.postReturnText(ctx, Config.appendUrl(ctx, ServerInterface.IS_ACTIVE_SOFT), params);
        XStream xStream = newXStream();
        xStream.alias("resp", IsActiveDto.class);
        try {
            IsActiveDto isActiveDto = (IsActiveDto) xStream.fromXML(result);
            return isActiveDto;
        } catch (Exception e) {
            throw new ServerException("isActiveSoft:服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * 预订购
     */
    public static OrderAuthRespDto orderAuth(Context ctx, String mobile, String ua, String token) throws NetException, ServerException {
        // Takes the same three parameters as order below, with no id. PayUtils.checkOrder calls
        // this and reads ret and price from the result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("ua", ua);
        params.put("token", token);
        String url = Config.appendUrl(ctx, ServerInterface.ORDER_AUTH);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderAuthRespDto.class);
        try {
            OrderAuthRespDto ret = (OrderAuthRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderAuthBySecondId:服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * 发送订购
     */
    public static OrderRespDto order(Context ctx, String mobile, String ua, String token) throws NetException, ServerException {
        // PayUtils.order calls this as the second step, only after checkOrder has set the info's
        // type to 5.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("ua", ua);
        params.put("token", token);
        String url = Config.appendUrl(ctx, ServerInterface.ORDER);
        String content = HttpUtils.postReturnText(ctx, url, params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderRespDto.class);
        try {
            OrderRespDto ret = (OrderRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderBySecondId:服务器返回非法数据,xml解析错误");
        }
    }

    /**
     * Takes no password parameter and adds businessName. The reply is parsed as a LoginRespDto,
     * the same as login.
     */
    public static LoginRespDto registerAndLogin(Context ctx, String mobile, String ua, String commVer, String ver, String channelId, String businessName) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("ua", ua);
        params.put("commVer", commVer);
        params.put("ver", ver);
        params.put("channelId", channelId);
        params.put("businessName", businessName);
        String url = Config.appendUrl(ctx, ServerInterface.REGISTER_AND_LOGIN);
        String content = HttpUtils.postReturnText(ctx, url, params);

        XStream xStream = newXStream();
        xStream.alias("resp", LoginRespDto.class);
        try {
            LoginRespDto ret = (LoginRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("login :服务器返回非法数据,xml解析错误", e);
        }
    }

    /**
     * There is no try block here, so XStream's unchecked exceptions reach the caller directly
     * rather than as ServerException.
     */
    public static boolean orderByServiceType(Context ctx, String mobile, String ua, String token, String serviceType, String channelId) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("ua", ua);
        params.put("token", token);
        params.put("serviceType", serviceType);
        params.put("channelId", channelId);
        String content = HttpUtils.postReturnText(ctx, Config.appendUrl(ctx, ServerInterface.ORDER_BY_SERVICE_TYPE), params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderRespDto.class);
        OrderRespDto orderRespDto = (OrderRespDto) xStream.fromXML(content);
        // Only ret 1 gives true; for example ret 0 or 2 gives false.
        return orderRespDto.getRet() == 1;
    }

    @SuppressWarnings("unchecked")
    public static List<FeeUnion> getFeeUnions(Context ctx, String businessName) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("businessName", businessName);
        String content = HttpUtils.postReturnText(ctx, Config.appendUrl(ctx, ServerInterface.GET_FREE_UNION), params);
        XStream xStream = newXStream();
        xStream.alias("root", Root.class);
        xStream.alias("feeunion", FeeUnion.class);
        Log.i("zbkc", "getFeeUnions:" + content);
        Root root = (Root) xStream.fromXML(content);
        return root.getData();
    }

    public static OrderRespDto isOrderOrCancel(Context ctx, String mobile, String ua, String chanelId, String paycode, String status) throws NetException, ServerException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("ua", ua);
        // The channel key here is the lower-case "channelid", unlike the "channelId" the other
        // methods send.
        params.put("channelid", chanelId);
        params.put("paycode", paycode);
        params.put("status", status);
        String content = HttpUtils.postReturnText(ctx, Config.appendUrl(ctx, ServerInterface.IS_ORDER_OR_CANCEL), params);
        XStream xStream = newXStream();
        xStream.alias("resp", OrderRespDto.class);
        try {
            OrderRespDto ret = (OrderRespDto) xStream.fromXML(content);
            return ret;
        } catch (Exception e) {
            throw new ServerException("orderByFirstId:服务器返回非法数据,xml解析错误");
        }
    }
}
