package cn.privevan.kllrs.bean;

/**
 * Temporary OSS credentials; expiration is the GMT time text at which they run out.
 */
public class STSTokenBean {

    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    /**
     * expiration is text. Parse it as GMT, not local time, before comparing it with the clock.
     */
    private String expiration;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getExpiration() {
        return expiration;
    }
}
