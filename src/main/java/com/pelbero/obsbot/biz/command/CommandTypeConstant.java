package com.pelbero.obsbot.biz.command;

/**
 * 下面字段，只会增加，不会修改
 * 命令的类型
 * 0 查询
 * 1 设置
 * 2 查询范围
 * 3 临时控制，不存入配置矩阵
 */
public class CommandTypeConstant {
    //查询
    public static final int QUERY = 0x00;

    //设置
    public static final int SETTING = 0x01;
    //查询范围
    public static final int QUERY_SUPPORT_RANGE = 0x02;
    public static final int HANDLE_ORDER = 0x03;

    /**
     * Values 4 to 6 are unassigned. Per the class note, existing values are only added to, never
     * changed.
     */
    public static final int CUSTOM_MODE = 0x07;

}
