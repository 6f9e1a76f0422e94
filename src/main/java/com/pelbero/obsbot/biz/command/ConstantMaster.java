/*
 * Collects the FTP connection settings, the result and error codes from registering faces into the
 * master and block lists, and the list-mode values and JSON keys of the list data.
 */
package com.pelbero.obsbot.biz.command;

public class ConstantMaster {
    public static final String HostName = "192.168.0.1";
    public static final int FTP_PORT = 2100;
    public static final byte isContent = 1;
    public static final byte isPaht = 2;
    public static final String FTP_PASSWORLD = "";
    public static final String FTP_NAME = "root";
    /**
     * EC_DISCONNECT (150), EC_EXISTS_MASTER (125) and EC_EXISTS_BLOCKLIST (126) lie outside the
     * 100 to 115 block below. A range check on 100 to 115 does not cover them.
     */
    public static final int EC_DISCONNECT = 150;

    public static final int EC_EXISTS_MASTER = 125;
    public static final int EC_EXISTS_BLOCKLIST = 126;
    /**
     * ErrorCode and ErrorDesc are string keys, not codes; the numeric values are the int constants
     * in this class.
     */
    public static final String ErrorCode = "ErrorCode";
    /**
     * The success values 1000 and 2000 are far from every error code here, so one int can report
     * either outcome without a clash.
     */
    public static final int UPDATE_MASTER_SUCESS = 1000;
    public static final int UPDATE_BLOCKLIST_SUCESS = 2000;

    public static final String ErrorDesc = "ErrorDesc";

    /**
     * //    名字无效。
     * //
     * //    例如：名字为空，或者名字太长。
     */
    public static final int EC_NAME_INVALID = 100;


    /**
     * 名字不在数据库中。
     */
    public static final int EC_NAME_NOT_IN_DB = 101;


    /**
     * //    名字已在数据库中。
     */
    public static final int EC_NAME_ALREADY_IN_DB = 102;


    /**
     * //    图片文件不能解码成图片。
     * //
     * //    例如：不是图片文件，或者文件路径不对，等等。
     */
    public static final int EC_FACE_CANNOT_DECODE = 103;

    /**
     * //    人脸在数据库中不存在。
     */
    public static final int EC_FACE_NOT_IN_DB = 104;

    /**
     * //    人脸在数据库中已存在。
     */
    public static final int EC_FACE_ALREADY_IN_DB = 105;

    /**
     * //   //    图片不能解码成图像。
     * //
     * //    例如：不是图片文件，或者道德图片数据不对，等等。
     */
    public static final int EC_IMAGE_CANNOT_DECODE = 106;

    /**
     * //    图片中找不到人脸。
     */
    public static final int EC_IMAGE_NO_FACE = 107;

    /**
     * //    图片中找到两张或两张以上人脸。
     */
    public static final int EC_IMAGE_TWO_OR_MORE_FACES = 108;

    /**
     * //    图片中人脸校正失败。
     */
    public static final int EC_IMAGE_FACE_NOT_ALIGNED = 109;

    /**
     * //    名单中没有 enabled 的字段。
     */
    public static final int EC_MODE_INVALID = 110;

    /**
     * //    图片文件不存在，或者无权访问等。
     */
    public static final int EC_FILE_CANNOT_READ = 111;

    /**
     * // JSON文件不能解析成JSON对象。
     * //
     * //    例如：不是文本文件，格式错误，等等。
     */
    public static final int EC_JSON_CANNOT_PARSE = 112;

    /**
     * // JSON对象解析出错。
     * //
     * //    例如：没有 "users" 字段，或者 "users" 字段类型不是数组，等等。
     */
    public static final int EC_JSON_DATA_FMT_ERROR = 113;

    /**
     * //  JSON对象缺少字段。
     * //
     * //    例如：缺少 mode, name, image, 等字段。
     */
    public static final int EC_JSON_LACK_DATA = 114;

    /**
     * // 其他错误
     */
    public static final int EC_GENERAL_ERROR = 115;

    //当前无作用
    public static final int NOUSE_MODE = 0;
    /**
     * MASTER_MODE 1 and BLOCKLIST_MODE 2 are the two list modes that have an effect, since 0 is
     * marked as having none.
     */
    public static final int MASTER_MODE = 1;
    public static final int BLOCKLIST_MODE = 2;

    /**
     * USERS names the array that EC_JSON_DATA_FMT_ERROR reports as absent or not an array;
     * MASTERMODE and BLOCKMODE name the enable flags of the two list modes.
     */
    public static final String USERS = "users";
    public static final String MASTERMODE = "enable_master_mode";
    public static final String BLOCKMODE = "enable_blacklist_mode";

}
