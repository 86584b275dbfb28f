/*
 * Stand-in for the in-house framework's jex.util.seq.JexSequence (not available).
 */
package jex.util.seq;

public interface JexSequence {

	/**
	 * 다음 번호를 자리수에 맞춰 0 으로 채워 돌려준다.
	 */
	String getSeqFormat();
}
