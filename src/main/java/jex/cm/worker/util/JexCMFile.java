package jex.cm.worker.util;

import jex.cm.worker.util.copy.IJexCMCopyInfo;
import jex.exception.JexRuntimeException;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.sys.JexSystemClassManager;
import jex.sys.JexSystemConfig;
import jex.util.BASE64;
import jex.util.DateTime;
import jex.util.StringUtil;
import jex.util.crypto.JexCryptoUtil;

public abstract class JexCMFile {

	public static final String KEY_JEX_COPYINFO  = "cm/copyInfo";
	
	public void setLog(String str) {
		System.out.println(str);
	}
	

	 /**
	  * Resolves the helper class configured under cm/copyInfo for appType; any failure is printed
	  * and returns null.
	  */
	 public IJexCMCopyInfo getCopyInfo(String appType) {
		 try {
			 IJexCMCopyInfo info = (IJexCMCopyInfo) JexSystemClassManager.getClass( JexSystemConfig.get(KEY_JEX_COPYINFO,	appType)).newInstance();
			 info.setAppType(appType);
			 return  info;
		 }
		 catch(Exception e) {
			 e.printStackTrace();
			 return null;
		 }
	  }
	 
	 
	 /**
		 * 지정된 Base64 Encoding 된 json 문자열을 해석하여 copy 대상 주소를 JSONArray 을 반환한다.
		 * ex) {"COPY": [
		 * 			{ "TYPE": "WS",
		 * 			"PATH": "/webhome/app/ROOT" },
		 * 			{"TYPE": "APP","PATH": "/webhome/app/ROOT" }
		 *		],
		 * "TOUCH": [
		 * 			"WEB-INF/web.xml"]
		 * }
		 * @param targetInfo
		 * @return
		 */
		public   JSONArray getFilePath(String targetInfo) {
			if(StringUtil.isBlank(targetInfo)) return null;
			
			String strTargetInfo =  new String(BASE64.decodeBuffer(targetInfo));
			// Both COPY and TOUCH are read from the same Base64 JSON object; a missing or
			// non-array key returns null.
			JSONObject obj = JSONObject.fromObject(strTargetInfo);
			Object result = obj.get("COPY");
			if(result instanceof JSONArray)  return  (JSONArray) result;
			return null;
		}
		
		
	public   JSONArray getTouchPath(String targetInfo) {
			if(StringUtil.isBlank(targetInfo)) return null;
			
			String strTargetInfo =  new String(BASE64.decodeBuffer(targetInfo));
			JSONObject obj = JSONObject.fromObject(strTargetInfo);
			Object result  = obj.get("TOUCH");
			if(result instanceof JSONArray)  return (JSONArray) result;
			return null;
		}
		
	
	/**
	 * 첫 "${" 뒤의 첫 "}" 와 그 앞의 마지막 "${" 사이의 문자열을 추출한다.
	 * @param str
	 * @return
	 */
	protected String getExtendKey(String str) {
		
		if(str == null) return null;
		int nBeginIndex = str.indexOf("${");
		if(nBeginIndex == -1) return null;
		
		// Uses the first "}" after it, and the last "${" before that "}", so with several
		// placeholders the key is the first one, and with nested ones the innermost.
		int nEndIndex = str.indexOf("}", nBeginIndex);
		if(nEndIndex == -1) return null;
		nBeginIndex = str.lastIndexOf("${", nEndIndex);
		
		// Example: "a${DATE:yyyy}b${DATE:mm}" gives "DATE:yyyy".
		return str.substring(nBeginIndex+2, nEndIndex);
	}
	
	/**
	 * 설정값의 내부 함수 체크 및 값 세팅 (ENC, DATE 함수 지원)
	 * @param	value 설정 값
	 * @return 함수 적용 값 
	 */
	protected String checkFunctionValue(String value) {
		if (value == null || value.indexOf("${")==-1) return value;
		    
		final String strErrorCode = "iTMSS3000005";
		    
		String strKey = value;
		String strValue = null;
		String strResult = value;
		int nIndex = 0;
		// Each pass takes the first placeholder left in the result from nIndex on, so nested
		// placeholders are resolved from the inside out.
		while( (strKey = getExtendKey(strResult.substring(nIndex))) != null) {
			// 따로 처리해야할 부분이 있다면 여기에 추가 한다.
			if( strKey.startsWith("ENC:") ) {
				try {
					strValue = JexCryptoUtil.getInstance().decryptConfig(strKey);
				}
				catch(Throwable t) {
					// A decryption failure is rethrown unchecked and ends the whole job.
					throw new JexRuntimeException(strErrorCode, t);
				}
			}
			else if(strKey.startsWith("DATE:")) {
				strValue = DateTime.getInstance().getDate(strKey.substring(5));
			}
			else {
				// A key that is neither ENC: nor DATE: is left as it is, and the search goes on after it.
				nIndex = strResult.indexOf("${"+strKey+"}", nIndex) + strKey.length() + 3;
				continue;
			}
			strResult =StringUtil.replace( strResult,"${"+strKey+"}" ,  strValue);
		}
		return strResult;
	}
	

}
