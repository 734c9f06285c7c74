/*
 * Stand-in for the HMS account SDK's HuaweiIdAuthParams: what a sign-in asks for. The stand-in
 * sign-in hands back every account field, so the parameters hold nothing.
 */
package com.huawei.hms.support.hwid.request;

/**
 * Sign-in parameters, built with HuaweiIdAuthParamsHelper.
 */
public class HuaweiIdAuthParams {
    /**
     * The default request.
     */
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
