/*
 * Suffix added to the package name to form the broadcast action that GameAct registers and
 * matches.
 */
package com.weltaria.stayinline;

public class StorageConfig {
    public static String actionSuffix = "Cocos2dxLocalStorage";//广播接口后缀
}
