/*
 * Holds engine-wide settings: two mutable static values read at run time (BACKUP_ARCHIVE gates the
 * backup fallback in JsGameEngine.newDataInputStream), archive version numbers, file-name suffixes
 * for each kind of save file, and a dialog name.
 */
package com.fennorix.engine.configuration;

/**
 * 配置类
 *
 */
public class Configuration {
    //备份存档
    public static boolean BACKUP_ARCHIVE = false;

    //读游戏存档版本
    public static int READ_GAME_ARCHIVE_VERSION = 0;

    //游戏存档版本
    public static final int GAME_ARCHIVE_VERSION_0 = 0;
    public static final int GAME_ARCHIVE_VERSION_1 = 1;
    public static final int GAME_ARCHIVE_VERSION_2 = 2;

    /**
     * Each suffix is a plain string appended to a base name; several carry their own version tag
     * inside it, separately from the numeric version constants above.
     */
    public static final String GAME_ARCHIVE_VERSION_EXT = ".v0001.rec.ver";
    public static final String GAME_ARCHIVE_EXT = ".v0002.rec";
    public static final String SUPER_SYSTEM_VARIATE_EXT = ".v0002.ssv";
    public static final String PLAYER_EXT = ".v0002.player";
    public static final String GUIDE_ARCHIVE_EXT = ".guide";
    public static final String TIMER_ARCHIVE_EXT = ".timer";
    public static final String USER_ARCHIVE_EXT = ".user";
    public static final String ENGINE_ARCHIVE_EXT = ".v0001.engine";

    //输入玩家姓名对话框名字
    public static final String DIALOG_PLAYER_NAME = "playerName";
}
