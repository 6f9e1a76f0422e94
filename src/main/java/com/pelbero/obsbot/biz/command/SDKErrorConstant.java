/*
 * Lists the status codes a command reply can carry: 0 for success, 1 to 0x0E for specific failures
 * such as sequence, sender, receiver, command or face errors, and 0xFF for any other error.
 */
package com.pelbero.obsbot.biz.command;

public class SDKErrorConstant {

    /**
     * SEQ错误
     */
    public static int SEQERROR = 0x01;

    /**
     * 发送者不对
     */
    public static int ERRORSENDER = 0x02;

    /**
     * 接收者不对
     */
    public static int ERRORRECEIVER = 0x03;

    /**
     * 命令集不对
     */
    public static int ERRORLISTCOMMAND = 0x04;

    /**
     * 命令不对
     */
    public static int ERRORCOMMAND = 0x05;

    /**
     * SEQ数值无效或范围无效
     */
    public static int ERRORSEQLENGTH = 0x06;
    public static int ILLEGALDATA = 0x07;
    public static int NOAUTHORIZQTION = 0x08;
    public static int INVALIDCOMMAND = 0x09;
    public static int ERRORCOMMANDPARAMS = 0x0A;
    /**
     * 0xFF is 255, which is beyond a signed byte; read from a Java byte it gives -1 unless it is
     * masked with 0xFF.
     */
    public static int OTHERERROR = 0xFF;

    public static int EXCUTESUCESS = 0x0;

    //人脸校验失败
    public static int CHECKFACEFAILED = 0x0B;


    //重复注册一个人脸
    public static int REPEATFACEID = 0x0C;


    //注册人脸的时候，faceid不对
    public static int ERRORFACEID = 0x0D;


    public static int ERRORGIMBAL = 0x0E;
}
