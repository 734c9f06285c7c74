/*
 * Wraps AgreementInfo items as one request body; the list starts empty rather than null, until
 * setAgrInfo replaces it with whatever list it is given.
 */
package com.huawei.poem.privacy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议信息请求实体类。
 *
 */
public class AgreementRequest {
    private List<AgreementInfo> agrInfo = new ArrayList<>();

    public List<AgreementInfo> getAgrInfo() {
        return agrInfo;
    }

    public void setAgrInfo(List<AgreementInfo> agrInfo) {
        this.agrInfo = agrInfo;
    }
}
