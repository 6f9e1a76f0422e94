package com.pelbero.obsbot.biz.command;

/**
 * 一级命令字。当前的命令设置枚举一旦确定下来之后，不好再修改。 包括后续新增的模块需要在公共地方修改命令字。
 * 后续新增的命令字
 * 升级模块需要的命令字：8
 * 设置固件的客户：7
 */
public class CommandSetConstant {

    //相机命令字
    public static int CAMERACOMMAND = 0x01;

    //云台命令字
    public static int GIMBALCOMMAND = 0x02;

    //常规命令字，目前没有使用。
    public static int NORMALCOMMAND = 0x00;

    //算法命令字。包括人脸注册命令
    public static int ARITHMETICCOMMAND = 0x03;

    //电池命令字
    public static int BATTERYCOMMAND = 0x04;

    //厂测命令字
    public static int FACTORYCOMMAND = 0x05;

    //设置固件的客户
    public static int CUSTOMER = 0x07;

    //升级的命令字
    public static int UPGRADE = 0x08;
}
