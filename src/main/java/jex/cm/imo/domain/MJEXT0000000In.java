/*
 * Describes one input message as ten string fields plus fixed identity values, on top of
 * JexIMOData. At class load the static ITEMS array is built by parsing one JSON descriptor per
 * field. _methodInfoMap is then built from ITEMS and this class by JexDomainUtil.loadMethodInfo,
 * and get_MethodInfo reads from that map. Field values sit in plain instance fields reached
 * through getters and setters. get_ReverseClass links this class to MJEXT0000000Out, whose
 * get_ReverseClass links back.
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
 * Every instance shares the same static ITEMS and _methodInfoMap, so instances differ only in
 * their field values.
 */
public class MJEXT0000000In extends JexIMOData {

	/**
	 * Static initializers run in source order, so this array must stay declared above
	 * _methodInfoMap; moved below it, loadMethodInfo would receive null. Each descriptor gives
	 * required false, type String and length 0, and each id such as TMSG_NO lines up in order with
	 * a field below such as TmsgNo.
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
			//요청일시
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"RQST_DTM\",\"name\":\"요청일시\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//파일크기
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"FILE_SZ\",\"name\":\"파일크기\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//검증값
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"VRFC_VLU\",\"name\":\"검증값\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
			//본문내용
			//(필수여부 : false 타입:String 마스크여부:false 암호화여부:false 정렬:Left 
			//패딩값: 타겟: 전체문자열여부:false 문자열함수: 문자열함수결과: )
		JexDomainUtil.parseIMODataItem("{\"id\":\"BDTX_CTT\",\"name\":\"본문내용\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}")
		};
	//--- Field ---
	String TmsgNo = null;
	/**
	 * These fields have package access and start null; nothing in this class fills them, so a
	 * getter returns null until its setter or other code in the package assigns a value.
	 */
	String PrjtNm = null;
	String GrpId = null;
	String SrvrDvCd = null;
	String CfMgntId = null;
	String Tget = null;
	String RqstDtm = null;
	String FileSz = null;
	String VrfcVlu = null;
	String BdtxCtt = null;
	
	//--- Methods ---
	private static Map<String, JexMethodInfo> _methodInfoMap = JexDomainUtil.loadMethodInfo(ITEMS, MJEXT0000000In.class);
	/**
	 * Looks the name up in the shared static map built at class load; a name with no entry yields
	 * null, as Map.get does, so callers must handle a null result.
	 */
	public JexMethodInfo get_MethodInfo(String fieldName) {
		return _methodInfoMap.get(fieldName);
	}
	/**
	 * Getters and setters pass references through with no checks, so null or empty strings are
	 * stored and returned exactly as given.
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
	public String getRqstDtm(){
		return RqstDtm;
	}
	public String getFileSz(){
		return FileSz;
	}
	public String getVrfcVlu(){
		return VrfcVlu;
	}
	public String getBdtxCtt(){
		return BdtxCtt;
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
	public void setRqstDtm(String aInput){
		RqstDtm = aInput;
	}
	public void setFileSz(String aInput){
		FileSz = aInput;
	}
	public void setVrfcVlu(String aInput){
		VrfcVlu = aInput;
	}
	public void setBdtxCtt(String aInput){
		BdtxCtt = aInput;
	}

	/**
	 * The identity methods return constants; get_Id and get_PackgeName both give JEXT0000000, the
	 * same id the output class returns.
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
	/**
	 * Apart from get_ReverseClass, this is the only identity method whose value differs from
	 * MJEXT0000000Out, which returns IO_OUTPUT.
	 */
	public JexType get_IOType() {
		return JexType.IO_INPUT;
	}
	@Override
	public JexIMODataItem[] get_JexDataItems() {
		// Returns the shared static array itself rather than a copy, so a change a caller makes to
		// it is seen by every instance and by later calls.
		return ITEMS;
	}
	public String get_Target() {
		return "BNK";
	}
	public String get_PackgeName() {
		return "JEXT0000000";
	}
	/**
	 * Calls method on obj with values through reflection; Method.invoke wraps any exception thrown
	 * by the called method in InvocationTargetException, which then propagates from here.
	 */
	public void invokeValue(Object obj, Method method, Object... values)
			throws Exception {
		method.invoke(obj, values);
	}
	/**
	 * Names the output class as the reverse of this one; that class names this one in turn, so
	 * following the link twice returns here.
	 */
	public Class<?> get_ReverseClass() {
		return MJEXT0000000Out.class;
	}	
}
