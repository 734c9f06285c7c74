/*
 * Wraps a push message parsed from the push data JSON: a sequence value, a numeric type and the
 * payload in data. MessageService posts it on the event bus only when type is 1.
 */
package com.huawei.poem.message.entity;

/**
 * 推送消息体.
 */
public class PushEntity {
    private String seq;
    private PushBaseEntity data;
    private int type;
    public PushBaseEntity getData() {
        return data;
    }

    public String getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setData(PushBaseEntity data) {
        this.data = data;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The text covers data and type only; seq is left out.
     */
    @Override
    public String toString() {
        return "PushEntity{" +
                "data=" + data +
                ", type=" + type +
                '}';
    }
}
