/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage: one share of text, picture and web page.
 */
package com.sina.weibo.sdk.api;

/**
 * A Weibo share.
 */
public class WeiboMultiMessage {
    public WebpageObject mediaObject;

    public ImageObject imageObject;

    public TextObject textObject;
}
