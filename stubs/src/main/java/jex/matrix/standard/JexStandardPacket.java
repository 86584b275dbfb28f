/*
 * Stand-in for the in-house framework's jex.matrix.standard.JexStandardPacket (not available): one
 * request of the deploy server stand-in, its header and the bytes that follow it.
 */
package jex.matrix.standard;

import java.io.InputStream;
import java.io.OutputStream;

public class JexStandardPacket {

	private String _strPacket = null;
	private InputStream _in = null;
	private OutputStream _out = null;

	public JexStandardPacket(String packet, InputStream in, OutputStream out) {
		_strPacket = packet;
		_in = in;
		_out = out;
	}

	/**
	 * 요청 헤더 (JSON)
	 */
	public String getPacket() {
		return _strPacket;
	}

	public InputStream getInputStream() {
		return _in;
	}

	/**
	 * 응답을 쓸 스트림 (JexStandardSubWork.send 가 쓴다)
	 */
	public OutputStream getOutputStream() {
		return _out;
	}
}
