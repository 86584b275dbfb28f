/*
 * Stand-in for the in-house framework's jex.util.executer.JexRunnableExecuter (not available): a
 * pool of up to max threads on java.util.concurrent.ThreadPoolExecutor.
 */
package jex.util.executer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JexRunnableExecuter {

	private ThreadPoolExecutor _executor = null;

	/**
	 * 작업마다 max 개까지 쓰레드를 새로 띄운다. (앞의 두 값은 호출하는 쪽이 넘기는 값)
	 */
	public JexRunnableExecuter(int init, int min, int max, int keepAliveMillis) {
		_executor = new ThreadPoolExecutor(max, max, keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		_executor.allowCoreThreadTimeOut(true);
	}

	public void execute(Runnable runnable) {
		_executor.execute(runnable);
	}

	public void shutdown() {
		_executor.shutdown();
	}

	public void shutdownNow() {
		_executor.shutdownNow();
	}
}
