/*
 * Stand-in for the in-house framework's jex.exception.JexRuntimeException (not available): an
 * unchecked exception with a code.
 */
package jex.exception;

public class JexRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String _strCode = null;

	public JexRuntimeException(String code, Throwable cause) {
		super(code, cause);
		_strCode = code;
	}

	public String getCode() {
		return _strCode;
	}
}
