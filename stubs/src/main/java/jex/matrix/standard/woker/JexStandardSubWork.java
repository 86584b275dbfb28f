/*
 * Stand-in for the in-house framework's jex.matrix.standard.woker.JexStandardSubWork (not
 * available): the base of the workers that the deploy server stand-in runs.
 */
package jex.matrix.standard.woker;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Map;

import jex.data.imo.JexIMOData;
import jex.matrix.standard.JexStandardPacket;

public abstract class JexStandardSubWork {

	public abstract void processWork(JexStandardPacket packet) throws Throwable;

	public void initiation(Map<String, String> config) {
	}

	/**
	 * 응답을 8자리 길이와 JSON 으로 쓴다.
	 */
	public void send(JexIMOData data, JexStandardPacket packet) throws IOException {
		byte[] buff = data.toJSONJexString().getBytes("UTF-8");
		OutputStream out = packet.getOutputStream();
		out.write(new DecimalFormat("00000000").format(buff.length).getBytes());
		out.write(buff);
		out.flush();
	}
}
