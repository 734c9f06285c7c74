/*
 * Holds one system notice for the message lists as a plain bean: its id, the owning account, the
 * notice text and a time value. Extending PullLoadEntity gives it a view type, 100 by default.
 */
package com.huawei.poem.message.entity;

/**
 * 描述：系统消息.
 */
public class SystemMessage extends PullLoadEntity {
    private String acctId;
    private String id;
    private String systemMessage;
    //时间
    private long time;

    public String getAcctId() {
        return acctId;
    }

    public String getId() {
        return id;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public long getTime() {
        return time;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
