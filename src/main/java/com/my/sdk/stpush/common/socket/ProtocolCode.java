package com.my.sdk.stpush.common.socket;

public interface ProtocolCode {

    //包头长度
    short HEAD_LENGTH=8;
    //gzip压缩标识
    short GZIP_ON=0x01;


    //未定义或错误包
    short ERROR_CODE=-1;

    //注册包
    short CMD_REGISTER=0x65;
    //心跳请求包
    short CMD_PULSE=0x67;
    //心跳回包
    short CMD_FEED=0x66;

    //离线消息请求包0xC9
    short CMD_OFFLINE=0xC9;

    //在线消息包
    short CMD_ONLINE=0xCa;

}
