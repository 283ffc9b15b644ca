// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * State of the local friendship cache. The cache here is the in-memory store itself and never
 * changes state, so there are no values to report.
 */
public enum TIMFriendshipProxyStatus {
}
