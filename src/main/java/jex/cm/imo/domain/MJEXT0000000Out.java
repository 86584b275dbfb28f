/*
 * Describes the output message paired with MJEXT0000000In: nine string fields, of which the first
 * six use the same ids as the input and the last three carry the response time, code and message
 * named in their descriptors. The static ITEMS array is parsed from JSON descriptors at class
 * load. _methodInfoMap is then built from it by JexDomainUtil.loadMethodInfo, and get_MethodInfo
 * reads from that map. get_ReverseClass points back to MJEXT0000000In.
 */
package jex.cm.imo.domain;

import java.lang.reflect.Method;
import java.util.Map;

import jex.data.imo.JexIMOData;
import jex.data.item.JexIMODataItem;
import jex.enums.JexType;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;

/**
 * Instances differ only in their field values; ITEMS, _methodInfoMap and every identity value are
 * static or constant.
 */
public class MJEXT0000000Out extends JexIMOData {

	/**
	 * Must stay declared above _methodInfoMap, because static fields initialize in source order.
	 * The first six descriptors repeat the input class's ids exactly, and each descriptor is again
	 * required false, type String, length 0.
	 */
	private static JexIMODataItem[] ITEMS = new JexIMODataItem[]{
			//전문번호
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"TMSG_NO\",\"name\":\"전문번호\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//프로젝트명
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"PRJT_NM\",\"name\":\"프로젝트명\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//그룹ID
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"GRP_ID\",\"name\":\"그룹ID\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//서버구분코드
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"SRVR_DV_CD\",\"name\":\"서버구분코드\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//형상관리id
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"CF_MGNT_ID\",\"name\":\"형상관리id\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//타겟
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"TGET\",\"name\":\"타겟\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//응답일시
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_DTM\",\"name\":\"응답일시\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//응답코드
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_CD\",\"name\":\"응답코드\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//응답메시지
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_MSG\",\"name\":\"응답메시지\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}")
		};
	//--- Field ---
	private static final long serialVersionUID = 2056714467181684417L;
	/**
	 * Fields start null and have package access; the serialVersionUID above pins the serialization
	 * version number for this class.
	 */
	String TmsgNo = null;
	String PrjtNm = null;
	String GrpId = null;
	String SrvrDvCd = null;
	String CfMgntId = null;
	String Tget = null;
	String RspsDtm = null;
	String RspsCd = null;
	String RspsMsg = null;
	
	//--- Methods ---
	private static Map<String, JexMethodInfo> _methodInfoMap = JexDomainUtil.loadMethodInfo(ITEMS, MJEXT0000000Out.class);
	/**
	 * Reads this class's own static map, built from its nine descriptors, and returns null for a
	 * name with no entry.
	 */
	public JexMethodInfo get_MethodInfo(String fieldName) {
		return _methodInfoMap.get(fieldName);
	}
	/**
	 * Plain accessors with no checks; null or empty values pass through unchanged.
	 */
	public String getTmsgNo(){
		return TmsgNo;
	}
	public String getPrjtNm(){
		return PrjtNm;
	}
	public String getGrpId(){
		return GrpId;
	}
	public String getSrvrDvCd(){
		return SrvrDvCd;
	}
	public String getCfMgntId(){
		return CfMgntId;
	}
	public String getTget(){
		return Tget;
	}
	public String getRspsDtm(){
		return RspsDtm;
	}
	public String getRspsCd(){
		return RspsCd;
	}
	public String getRspsMsg(){
		return RspsMsg;
	}
	public void setTmsgNo(String aInput){
		TmsgNo = aInput;
	}
	public void setPrjtNm(String aInput){
		PrjtNm = aInput;
	}
	public void setGrpId(String aInput){
		GrpId = aInput;
	}
	public void setSrvrDvCd(String aInput){
		SrvrDvCd = aInput;
	}
	public void setCfMgntId(String aInput){
		CfMgntId = aInput;
	}
	public void setTget(String aInput){
		Tget = aInput;
	}
	public void setRspsDtm(String aInput){
		RspsDtm = aInput;
	}
	public void setRspsCd(String aInput){
		RspsCd = aInput;
	}
	public void setRspsMsg(String aInput){
		RspsMsg = aInput;
	}

	/**
	 * All identity values equal the input class's except get_IOType and get_ReverseClass.
	 */
	public String get_Creator() {
		return "devuser";
	}
	public String get_Id() {
		return "JEXT0000000";
	}
	public String get_CharSet() {
		return null;
	}
	public String get_Version() {
		return "0";
	}
	public JexType get_IOType() {
		// IO_OUTPUT marks this side of the pair; the input class returns IO_INPUT.
		return JexType.IO_OUTPUT;
	}
	@Override
	public JexIMODataItem[] get_JexDataItems() {
		// Hands out the shared static array, not a copy, so a caller's changes reach every
		// instance.
		return ITEMS;
	}
	public String get_Target() {
		// Both classes return BNK here as a fixed literal.
		return "BNK";
	}
	public String get_PackgeName() {
		// Same string as get_Id.
		return "JEXT0000000";
	}
	public void invokeValue(Object obj, Method method, Object... values)
			throws Exception {
		// Reflective call; an exception from the target method arrives wrapped in
		// InvocationTargetException, and mismatched arguments surface as IllegalArgumentException.
		method.invoke(obj, values);
	}
	public Class<?> get_ReverseClass() {
		// Points back to the input class, closing the two-way link started there.
		return MJEXT0000000In.class;
	}	
}
