// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

public enum TIMGroupTipsType {
    /**
     * Only two here; the SDK has more.
     */
    Join,
    Kick
}
