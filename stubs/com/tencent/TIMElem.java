// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * One part of a message; the subclass says what it carries.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
