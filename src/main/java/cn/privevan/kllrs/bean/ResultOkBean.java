package cn.privevan.kllrs.bean;

/**
 * Reply of requests whose content the client does not read, such as the location sync.
 */
public class ResultOkBean {
}
