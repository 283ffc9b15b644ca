package cn.privevan.kllrs.bean;

/**
 * Reply envelope of the server: {"result": {"code": 0, "msg": "...", "data": ...}}. code 0 means
 * success, and data then holds the payload.
 */
public class BaseResponse<T> {

    private ResultBean<T> result;

    /**
     * result is null if the reply lacks the "result" key, so check it before reading code.
     */
    public ResultBean<T> getResult() {
        return result;
    }

    public static class ResultBean<T> {

        private int code;
        private String msg;
        /**
         * Read data only when code is 0. On other codes, msg carries the server's text.
         */
        private T data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }
    }
}
