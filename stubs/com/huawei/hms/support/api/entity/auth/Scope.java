/*
 * Stand-in for the HMS account SDK's Scope: one permission a sign-in asks for.
 */
package com.huawei.hms.support.api.entity.auth;

/**
 * A sign-in scope URI; the stand-in sign-in does not check scopes.
 */
public class Scope {
    public Scope(String scopeUri) {
    }
}
