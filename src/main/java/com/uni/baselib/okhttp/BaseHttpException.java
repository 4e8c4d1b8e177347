/*
 * Carries the details of a failed request (endpoint, parameters, error category, HTTP method,
 * message and numeric code) and formats them for display and logging. The int constants are HTTP
 * statuses and server business codes that callers compare against code, and the string constants
 * label errType. getMessage joins the message with the code. printStackTrace is overridden to send
 * a labelled multi-line report to the logger, reading the "SYSTEM" preference store to show
 * whether a token exists and the app type.
 */
package com.uni.baselib.okhttp;

import android.text.TextUtils;

import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.sp.SPUtils;

public class BaseHttpException extends Exception {
    private static final long serialVersionUID = 2673045010522745063L;

    /**
     * 请求成功
     */
    public static final int HTTP_OK = 200;
    /**
     * 未授权
     */
    public static final int HTTP_UNAUTHORIZED = 401;
    /**
     * 权限不足
     */
    public static final int HTTP_FORBIDDEN = 403;
    /**
     * 页面或接口找不到
     */
    public static final int HTTP_NOT_FOUND = 404;
    /**
     * 参数发生网络错误
     */
    public static final int HTTP_BAD_REQUEST = 400;
    /**
     * 参数发生网络错误v2
     */
    public static final int HTTP_REQUEST_LARGE = 413;
    /**
     * 网关透传错误
     */
    public static final int GATE_ERROR = 30002;
    /**
     * 服务器内部错误500
     */
    public static final int HTTP_SERVER_ERROR_V1 = 500;
    /**
     * 服务器内部错误501
     */
    public static final int HTTP_SERVER_ERROR_V2 = 501;
    /**
     * 服务器内部错误502
     */
    public static final int HTTP_SERVER_ERROR_V3 = 502;
    /**
     * 老师授权码过期
     */
    public static final int TEACHER_AUTH_TIMEOUT = 10007;
    /**
     * 老师被单点登录了
     */
    public static final int TEACHER_LOGIN_BY_ONE = 10008;
    /**
     * 特殊错误,ID 无效  违规登录
     */
    public static final int TEACHER_AUTH_ERROR = 10010;
    /**
     * 此账号被禁止访问
     */
    public static final int PARENT_ACCESS_DENY = 20018;

    public static final int PARENT_NO_RELATION = 20025;
    /**
     * 当前家长没有小孩
     */
    public static final int PARENT_NO_CHILD = 20034;
    /**
     * 当前用户已在别处登录 --》 并且当前登录的是家长用户
     */
    public static final int PARENT_LOGIN_BY_ONE = 20042;
    /**
     * 请先从学校与孩子的关系为自己的赋权限
     */
    public static final int PARENT_AUTH_OUT = 20049;

    /**
     * Http Error
     */
    public static final String HTTP_ERR = "HTTP Error";
    /**
     * Json Error
     */
    public static final String JSON_ERR = "JSON Error";
    /**
     * Data Error
     */
    public static final String DATA_ERR = "DATA Error";

    public String api;
    public String param;
    public String errType;
    public String requestMethod;
    public String message;
    public String httpCode;
    public String codeStr;
    public int code;

    /**
     * httpCode is not set here; it is attached afterwards with the chainable setHttpCode, and
     * while it stays null or empty the report leaves out its line.
     */
    public BaseHttpException(String api, String param, String errType, String requestMethod, String message, int code) {
        this.api = api;
        this.param = param;
        this.errType = errType;
        this.requestMethod = requestMethod;
        this.message = message;
        this.code = code;
    }

    /**
     * Returns the numeric code as decimal text, for example 401 becomes "401".
     */
    public String getCode() {
        return code + "";
    }

    public String getHttpCode() {
        return httpCode;
    }

    public BaseHttpException setHttpCode(String httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    /**
     * No message is passed to the Exception constructor, so this override supplies the text: for
     * example "Not found" with code 404 gives "Not found\ncode 404".
     */
    @Override
    public String getMessage() {
        return getMsgAndCode("\ncode ");
    }

    /**
     * Get message with codes
     */
    public String getMsgAndCode(String split) {
        // String concatenation turns a null message into the text "null", so this never returns
        // null.
        return message + split + code;
    }

    /**
     * Get message
     *
     * @param prefix Add codes before and after messages
     */
    public String getMessage(boolean prefix) {
        // With prefix true, "Not found" and 404 give "Not found\n404"; with false, only the raw
        // message is returned.
        return prefix ? getMsgAndCode("\n") : message;
    }


    @Override
    public void printStackTrace() {
        StringBuilder sb = new StringBuilder();
        sb.append("ERROR_TYPE:         " + errType + "\n");
        sb.append("API:                " + api + "\n");
        sb.append("METHOD:             " + requestMethod + "\n");
        // Parameters are logged only for POST, matched case-sensitively, so requests sent with
        // other methods show no PARAM line.
        if (requestMethod.equals("POST")) {
            sb.append("PARAM:              " + param + "\n");
        }
        // Newlines are replaced with spaces so the message stays on one labelled line of the
        // report.
        sb.append("Message:            " + message.replace("\n", " ") + "\n");
        // Code 909 is marked as a custom code, not a server one.
        sb.append("Code:               " + (code == 909 ? "909(自定义)" : code) + "\n");
        if (!TextUtils.isEmpty(httpCode))
            sb.append("Http_Code:          " + httpCode + "\n");

        // The token is a secret; only log whether one is present
        String token = SPUtils.getInstance("SYSTEM").getString("token");
        sb.append("token:              " + (TextUtils.isEmpty(token) ? "" : "***") + "\n");
        sb.append("App-type:           " + SPUtils.getInstance("SYSTEM").getString("App-Type") + "\n");
        // The report goes to the logger with a null second argument, and super is not called, so
        // this override emits no Java stack trace.
        LoggerUtils.e(sb.toString(), null);
    }
}
