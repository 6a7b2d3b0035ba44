// Stand-in for the Weibo SDK's WeiboShareException: the client cannot share (never the case here).
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
}
