package cn.privevan.kllrs.bean;

/**
 * One gift a user has received, shown on the personal space; ts is ISO time text such as
 * "2017-08-01T12:00:00".
 */
public class GiftRecordBean {

    private String sender_nickname;
    private String sender_header;
    private String gift_name;
    private String gift_icon;
    private int count;
    /**
     * ts is text with no zone suffix, so it must be parsed with an explicitly chosen time zone.
     */
    private String ts;

    public String getSender_nickname() {
        return sender_nickname;
    }

    public String getSender_header() {
        return sender_header;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public int getCount() {
        return count;
    }

    public String getTs() {
        return ts;
    }
}
