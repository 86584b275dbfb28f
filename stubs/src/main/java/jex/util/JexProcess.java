/*
 * Stand-in for the in-house framework's jex.util.JexProcess (not available): runs a command line
 * with extra environment, collecting its output, on java.lang.ProcessBuilder.
 */
package jex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class JexProcess {

	private String _strCommand = null;
	private Map<String, String> _mapEnv = new HashMap<String, String>();
	private Process _process = null;
	private ByteArrayOutputStream _out = new ByteArrayOutputStream();
	private ByteArrayOutputStream _err = new ByteArrayOutputStream();
	private Thread _threadOut = null;
	private Thread _threadErr = null;

	private JexProcess(String commandLine) {
		_strCommand = commandLine;
	}

	public static JexProcess getJexProcess(String commandLine) {
		return new JexProcess(commandLine);
	}

	public void setEnvironmentAll(Map<String, String> env) {
		for (Map.Entry<String, String> e : env.entrySet()) {
			if (e.getValue() != null) _mapEnv.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * 명령을 실행하고 최대 timeout 만큼 기다린 뒤 종료코드를 돌려준다. 아직 실행 중이면
	 * IllegalThreadStateException 이 발생한다.
	 */
	public int execute(int timeoutMillis) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(_strCommand.trim().split("\\s+"));
		pb.environment().putAll(_mapEnv);
		_process = pb.start();
		_process.getOutputStream().close();
		_threadOut = pump(_process.getInputStream(), _out);
		_threadErr = pump(_process.getErrorStream(), _err);
		if (_process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
			_threadOut.join();
			_threadErr.join();
		}
		return _process.exitValue();
	}

	private Thread pump(final InputStream in, final ByteArrayOutputStream out) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					byte[] buff = new byte[4096];
					int n;
					while ((n = in.read(buff)) != -1) {
						synchronized (out) {
							out.write(buff, 0, n);
						}
					}
				} catch (Exception ignore) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	public String getOutputString() {
		synchronized (_out) {
			return _out.toString();
		}
	}

	public String getErrorString() {
		synchronized (_err) {
			return _err.toString();
		}
	}

	public void destroy() {
		if (_process != null) _process.destroy();
	}
}
