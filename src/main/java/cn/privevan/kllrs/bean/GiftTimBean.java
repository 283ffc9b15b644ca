/*
 * Data holder for a gift notice. The outer bean carries a type string, a content string and a
 * nested UserInfoBean that says who sent how many of which gift to whom. Every field of the nested
 * bean has both a getter and a setter, so a sender fills it field by field before it is turned
 * into JSON. The class does not check the type value, so readers must compare it themselves.
 */
package cn.privevan.kllrs.bean;

/**
 * Gift notice sent to the room as the JSON data of an IM custom message; type "3" marks a gift.
 */
public class GiftTimBean {

    private String type;
    /**
     * content has a setter but no getter, so code holding this bean cannot read the content back
     * through the class.
     */
    private String content;
    private UserInfoBean userInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Sender, receiver and the gift itself. caifu is the sender's new wealth, renqi the receiver's
     * new popularity, groupCount the combo count.
     */
    public static class UserInfoBean {

        /**
         * Sender and receiver are each stored twice, as a display name and as an id string. They
         * are set by separate setters, and the bean does not check that each pair matches.
         */
        private String sender;
        private String senderId;
        private String receiver;
        private String receiverId;
        private String imgUrl;
        /**
         * giftCount and groupCount are separate ints, and each reads 0 when it was never set.
         */
        private int giftCount;
        private int groupCount;
        private int caifu;
        private int renqi;

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public int getGroupCount() {
            return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        public int getCaifu() {
            return caifu;
        }

        public void setCaifu(int caifu) {
            this.caifu = caifu;
        }

        public int getRenqi() {
            return renqi;
        }

        public void setRenqi(int renqi) {
            this.renqi = renqi;
        }
    }
}
