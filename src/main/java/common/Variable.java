/*
 * Process-wide flag set by UpdateService; it resets to false when the process restarts.
 */
package common;

public class Variable {
    //    服务器上有新版本
    public static boolean IS_NEW_VERSION = false;
}
