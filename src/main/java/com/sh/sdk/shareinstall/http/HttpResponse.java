/*
 * Plain result holder; a default instance, with status 0 and null streams and exception, marks a
 * request that got no response.
 */
package com.sh.sdk.shareinstall.http;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;//响应码
    public InputStream contentStream;// 响应内容输入流
    public InputStream errorStream;// 错误输入流
    public long contentLength;// 内容长度
    public Exception exception;// 异常
}
