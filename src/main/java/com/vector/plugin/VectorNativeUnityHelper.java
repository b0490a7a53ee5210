/*
 * A bare public static hook with no synchronisation; tests set it before they send requests.
 */
package com.vector.plugin;

/**
 * Where a game that has no native library, such as a Unity game, takes the bridge's replies:
 * while callBack is set, VectorNative.invokeGameInMainLooper calls it instead of nativeInvokeGame.
 */
public class VectorNativeUnityHelper {

    public interface CallBack {
        void invokeGame(int method, String extraInfo);
    }

    public static CallBack callBack;
}
