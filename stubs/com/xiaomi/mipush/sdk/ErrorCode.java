// Stand-in for the Xiaomi push SDK (vendor push): the result code of a command that succeeded; see README.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0;
}
