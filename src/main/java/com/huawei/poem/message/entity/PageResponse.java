/*
 * Common envelope for paged list responses: a result code and description, a total count and a
 * flag telling whether further pages exist.
 */
package com.huawei.poem.message.entity;

public class PageResponse {
    /**
     * The list screens treat only 200 as success and leave the screen unchanged on any other code.
     */
    private int resultCode;
    private String resultDesc;
    private int total;
    /**
     * Drives the screens' load-more row; its accessors are named isMore and setMore.
     */
    private boolean isMore;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getTotal() {
        return total;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
