/*
 * Stand-in for the in-house framework's jex.exception.JexException (not available): a checked
 * exception with a code.
 */
package jex.exception;

public class JexException extends Exception {

	private static final long serialVersionUID = 1L;

	private String _strCode = null;

	public JexException(String code, Throwable cause) {
		super(code, cause);
		_strCode = code;
	}

	public String getCode() {
		return _strCode;
	}
}
