package com.module.basis.system.manager.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理：长耗时任务（网络、文件）、短任务和页面加载各用一个池
 */
public class ThreadManager {
	private static ThreadPoolProxy mLongPool;
	private static ThreadPoolProxy mShortPool;
	private static ThreadPoolProxy mPagePool;

	/** 耗时任务（网络、IO）线程池 */
	public static synchronized ThreadPoolProxy getLongPool() {
		if (mLongPool == null) {
			mLongPool = new ThreadPoolProxy("long", 5, 5, 5000L);
		}
		return mLongPool;
	}

	/** 短任务（本地读写）线程池 */
	public static synchronized ThreadPoolProxy getShortPool() {
		if (mShortPool == null) {
			mShortPool = new ThreadPoolProxy("short", 3, 3, 5000L);
		}
		return mShortPool;
	}

	/** 页面数据加载线程池 */
	public static synchronized ThreadPoolProxy getPagePool() {
		if (mPagePool == null) {
			mPagePool = new ThreadPoolProxy("page", 3, 3, 5000L);
		}
		return mPagePool;
	}

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private final String mName;
		private final int mCorePoolSize;
		private final int mMaximumPoolSize;
		private final long mKeepAliveTime;

		private ThreadPoolProxy(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			mName = name;
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		private synchronized ThreadPoolExecutor pool() {
			if (mPool == null || mPool.isShutdown()) {
				final AtomicInteger count = new AtomicInteger();
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
							@Override
							public Thread newThread(Runnable r) {
								Thread t = new Thread(r, "pool-" + mName + "-" + count.incrementAndGet());
								t.setDaemon(true);
								return t;
							}
						});
				mPool.allowCoreThreadTimeOut(true);
			}
			return mPool;
		}

		/** 执行任务 */
		public void execute(Runnable run) {
			if (run == null) {
				return;
			}
			pool().execute(run);
		}
	}
}
