/*
 * Describes the input message of exchange JEXT0000001 as ten string fields for the JEX IMO data
 * framework. At class load a static table of JSON field descriptors is parsed, and that table plus
 * this class go to JexDomainUtil.loadMethodInfo, which builds the name-keyed lookup served by
 * get_MethodInfo. Each descriptor id has a matching camel-cased field with a plain getter and
 * setter, and get_ReverseClass links the request to its output counterpart.
 */
package jex.cm.imo.domain;

import java.lang.reflect.Method;
import java.util.Map;

import jex.data.imo.JexIMOData;
import jex.data.item.JexIMODataItem;
import jex.enums.JexType;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;

public class MJEXT0000001In extends JexIMOData {

	/**
	 * Field descriptors kept in listed order; every entry is a String FIELD with required false,
	 * length 0, Left alignment and empty padding, target and function settings. The array is
	 * static and get_JexDataItems hands it out directly, so writing into an element changes it for
	 * every instance of this class.
	 */
	private static JexIMODataItem[] ITEMS = {
		JexDomainUtil.parseIMODataItem("{\"id\":\"TMSG_NO\",\"name\":\"전문번호\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"PRJT_NM\",\"name\":\"프로젝트명\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"GRP_ID\",\"name\":\"그룹ID\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"SRVR_DV_CD\",\"name\":\"서버구분코드\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"CF_MGNT_ID\",\"name\":\"형상관리id\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"TGET\",\"name\":\"타겟\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"RQST_DTM\",\"name\":\"요청일시\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"FILE_SZ\",\"name\":\"파일크기\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"VRFC_VLU\",\"name\":\"검증값\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"BDTX_CTT\",\"name\":\"본문내용\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}")
	};

	/**
	 * One field per descriptor, named by camel-casing its id (TMSG_NO becomes TmsgNo, BDTX_CTT
	 * becomes BdtxCtt); each stays null until its setter runs.
	 */
	String TmsgNo = null;
	String PrjtNm = null;
	String GrpId = null;
	String SrvrDvCd = null;
	String CfMgntId = null;
	String Tget = null;
	String RqstDtm = null;
	String FileSz = null;
	String VrfcVlu = null;
	String BdtxCtt = null;

	/**
	 * Has to stay below ITEMS because static initializers run top to bottom; placed above it,
	 * loadMethodInfo would receive a null array.
	 */
	private static Map<String, JexMethodInfo> _methodInfoMap = JexDomainUtil.loadMethodInfo(ITEMS, MJEXT0000001In.class);

	/**
	 * Reads the map built once at class load, so every instance shares it; a name with no entry
	 * yields null.
	 */
	public JexMethodInfo get_MethodInfo(String name) {
		return _methodInfoMap.get(name);
	}

	/**
	 * Getters and setters touch the fields with no checks or conversion, so null, empty or
	 * over-long strings are stored and returned as given.
	 */
	public String getTmsgNo() { return this.TmsgNo; }
	public String getPrjtNm() { return this.PrjtNm; }
	public String getGrpId() { return this.GrpId; }
	public String getSrvrDvCd() { return this.SrvrDvCd; }
	public String getCfMgntId() { return this.CfMgntId; }
	public String getTget() { return this.Tget; }
	public String getRqstDtm() { return this.RqstDtm; }
	public String getFileSz() { return this.FileSz; }
	public String getVrfcVlu() { return this.VrfcVlu; }
	public String getBdtxCtt() { return this.BdtxCtt; }

	public void setTmsgNo(String o) { this.TmsgNo = o; }
	public void setPrjtNm(String o) { this.PrjtNm = o; }
	public void setGrpId(String o) { this.GrpId = o; }
	public void setSrvrDvCd(String o) { this.SrvrDvCd = o; }
	public void setCfMgntId(String o) { this.CfMgntId = o; }
	public void setTget(String o) { this.Tget = o; }
	public void setRqstDtm(String o) { this.RqstDtm = o; }
	public void setFileSz(String o) { this.FileSz = o; }
	public void setVrfcVlu(String o) { this.VrfcVlu = o; }
	public void setBdtxCtt(String o) { this.BdtxCtt = o; }

	public MJEXT0000001In() {
	}

	public String get_Creator() {
		return "devuser";
	}
	/**
	 * The message id and the package name are the same constant, and both match the output class,
	 * so id alone does not tell request from response.
	 */
	public String get_Id() {
		return "JEXT0000001";
	}
	public String get_CharSet() {
		return null;
	}
	public String get_Version() {
		return "0";
	}
	/**
	 * This value is what tells the two classes apart: IO_INPUT here, IO_OUTPUT in MJEXT0000001Out.
	 */
	public JexType get_IOType() {
		return JexType.IO_INPUT;
	}
	@Override
	public JexIMODataItem[] get_JexDataItems() {
		return ITEMS;
	}

	public String get_Target() {
		return "BNK";
	}
	public String get_PackgeName() {
		return "JEXT0000001";
	}
	/**
	 * Passes the varargs array as the argument list, so a one-argument setter receives value[0]; a
	 * wrong count or type throws IllegalArgumentException, and an exception thrown by the called
	 * method arrives wrapped in InvocationTargetException.
	 */
	public void invokeValue(Object target, Method method, Object... value)
			throws Exception {
		method.invoke(target, value);
	}
	/**
	 * Points at the response class, which keeps the first six field ids of this one and swaps the
	 * last four for three response fields.
	 */
	public Class<?> get_ReverseClass() {
		return MJEXT0000001Out.class;
	}

}
