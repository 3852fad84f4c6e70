/*
 * Shared paging constants: a load-more threshold and a default page size.
 */
package com.velsabex.android.utils;

public class Constants {
    public static final int LOAD_MORE_THRESHOLD = 3;
    public static final int DEFAULT_PAGE_SIZE = 10;  // 默认每页数量
}
