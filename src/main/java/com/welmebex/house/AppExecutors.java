/*
 * Submits background Runnables to one static pool of three threads, shared by every caller of
 * runNetworkIO.
 */
package com.welmebex.house;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：网络请求、数据库读写都在这里执行
 */
public class AppExecutors {
    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3);

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
