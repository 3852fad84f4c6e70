package com.tencent.recommendspot.util;

/**
 * 调试日志：与 LogUtil 相同，写到同一个 TAG。
 */
public class DebugUtil extends LogUtil {
}
