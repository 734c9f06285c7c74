/*
 * Stand-in for the Weibo SDK's TextObject: the text of a share.
 */
package com.sina.weibo.sdk.api;

/**
 * Share text.
 */
public class TextObject {
    public String text;

    public String description;

    public String actionUrl;
}
