// Stand-in for MMKV (com.tencent:mmkv), whose native library doesn't load on the JVM.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
