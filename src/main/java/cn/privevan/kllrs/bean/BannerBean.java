package cn.privevan.kllrs.bean;

/**
 * One picture of the index banner. type 1 opens an in-app page named by url, 2 a web page, 3 a
 * notice with url as title and content as text.
 */
public class BannerBean {

    private int id;
    /**
     * type decides how url and content are read, so check type before using either of them.
     */
    private int type;
    private String picture;
    private String url;
    private String content;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
