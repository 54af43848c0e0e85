package cn.com.caldadex.ticwr.network;

import android.text.TextUtils;

/**
 * Carries the server's status code with its message. The message is never null or empty, because
 * an empty one is replaced by a default.
 */
class ApiException extends RuntimeException {

    private int code;

    ApiException(int code, String message) {
        this(messageOrDefault(code, message));
        this.code = code;
    }

    private ApiException(String detailMessage) {
        super(detailMessage);
    }

    public int getCode() {
        return code;
    }

    // an empty server message is replaced by a generic "unknown error" text
    private static String messageOrDefault(int code, String message) {
        return TextUtils.isEmpty(message) ? "未知错误" : message;
    }
}
