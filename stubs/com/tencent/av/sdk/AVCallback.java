// Stand-in for the Tencent AV SDK (real-time voice): the completion callback of an asynchronous voice call; see README.
package com.tencent.av.sdk;

/**
 * Answer of a voice call: result 0 means success, any other value is an error described by errInfo.
 */
public interface AVCallback {
    void onComplete(int result, String errInfo);
}
