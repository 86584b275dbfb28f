/*
 * Stand-in for the in-house framework's jex.util.seq.impl.JexMemorySeq (not available): a
 * sequence kept in memory.
 */
package jex.util.seq.impl;

import java.util.concurrent.atomic.AtomicLong;

import jex.util.seq.JexSequence;

public class JexMemorySeq implements JexSequence {

	private String _strPrefix = null;
	private int _nLength = 0;
	private AtomicLong _seq = null;

	/**
	 * @param name 이름
	 * @param prefix 앞에 붙일 문자열
	 * @param length 자리수
	 * @param start 시작 번호
	 * @param step 호출하는 쪽이 넘기는 값 (0)
	 * @param store 호출하는 쪽이 넘기는 값 (null)
	 */
	public JexMemorySeq(String name, String prefix, int length, long start, long step, Object store) {
		_strPrefix = prefix == null ? "" : prefix;
		_nLength = length;
		_seq = new AtomicLong(start);
	}

	public String getSeqFormat() {
		long lMax = (long) Math.pow(10, _nLength);
		String strValue = String.valueOf(_seq.getAndIncrement() % lMax);
		StringBuilder sb = new StringBuilder(_strPrefix);
		for (int i = strValue.length(); i < _nLength; i++) sb.append('0');
		return sb.append(strValue).toString();
	}
}
