package cn.privevan.kllrs.bean;

/**
 * Body of a game action request: the action type (e.g. "zhunbei", "toupiao") and its parameters.
 */
public class Payload {

    /**
     * This is the action name, for example "toupiao". It is separate from ParamsBean.type.
     */
    private String type;
    private ParamsBean params;

    public void setType(String type) {
        this.type = type;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Action parameters; only those the action needs are set, the others stay null.
     */
    public static class ParamsBean {

        /**
         * Parameters that are never set stay null, so only set the ones the action uses.
         */
        private String player_id;
        private String type;
        private String item;
        /**
         * sequence is text, so numbers must be turned into a String before setting.
         */
        private String sequence;

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }
    }
}
