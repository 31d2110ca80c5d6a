package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * Reply of GetOfflineMsgByImId: the messages that arrived while the user was offline.
 */
public class OfflineMsgParserBean extends BaseParserBean {

    /**
     * Stays null unless set, so callers check it before iterating.
     */
    private List<OfflineMsgParserDataBean> data;

    public OfflineMsgParserBean() {
    }

    public List<OfflineMsgParserDataBean> getData() {
        return data;
    }

    public void setData(List<OfflineMsgParserDataBean> data) {
        this.data = data;
    }

    /**
     * One offline message.
     */
    public static class OfflineMsgParserDataBean {

        private long id;
        /** Message fingerprint, used to drop duplicates. */
        private String fp;
        /** IM id of the sender. */
        private String sender;
        /** Message body (Base64 JSON, see MessageParseUtil). */
        private String msg;

        public OfflineMsgParserDataBean() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFp() {
            return fp;
        }

        public void setFp(String fp) {
            this.fp = fp;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        /**
         * Returns the body still encoded; decoding is left to MessageParseUtil. Duplicates are
         * matched on fp, not on this text.
         */
        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
