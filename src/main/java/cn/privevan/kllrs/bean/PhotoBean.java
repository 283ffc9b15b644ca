package cn.privevan.kllrs.bean;

/**
 * One album photo. small_url is the thumbnail address the client derives from picture_url.
 */
public class PhotoBean {

    private int id;
    private String picture_url;
    /**
     * Not read from the reply. It stays null until the client sets it from picture_url.
     */
    private String small_url;

    public int getId() {
        return id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }
}
