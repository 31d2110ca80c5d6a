/*
 * Holds a data list whose entries pair an int c with a sender string, on top of what
 * BaseParserBean declares.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

public class OfflineUserBeanByImIdParser extends BaseParserBean {
    private List<OfflineUserBeanByImIdDataParser> data;

    public List<OfflineUserBeanByImIdDataParser> getData() {
        return data;
    }

    public void setData(List<OfflineUserBeanByImIdDataParser> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so Java code must build it through an enclosing instance, as
     * outer.new OfflineUserBeanByImIdDataParser().
     */
    public class OfflineUserBeanByImIdDataParser{
        private int c;
        private String sender;//离线用户的imId

        public int getC() {
            return c;
        }

        public void setC(int c) {
            this.c = c;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }
    }
}
