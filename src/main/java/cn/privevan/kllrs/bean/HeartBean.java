package cn.privevan.kllrs.bean;

/**
 * Reply of the heartbeat request; the client only needs to know that it succeeded.
 */
public class HeartBean {
}
