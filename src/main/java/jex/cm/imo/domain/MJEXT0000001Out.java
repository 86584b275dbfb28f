/*
 * Describes the output message of exchange JEXT0000001 as nine string fields for the JEX IMO data
 * framework. A static table of JSON descriptors is parsed when the class loads and, together with
 * this class, is fed to JexDomainUtil.loadMethodInfo to build the lookup that get_MethodInfo
 * answers. Descriptor ids correspond to camel-cased fields with plain accessors, and
 * get_ReverseClass points back at the request class.
 */
package jex.cm.imo.domain;

import java.lang.reflect.Method;
import java.util.Map;

import jex.data.imo.JexIMOData;
import jex.data.item.JexIMODataItem;
import jex.enums.JexType;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;

public class MJEXT0000001Out extends JexIMOData {

	/**
	 * Java serialization compares this value with the one stored in a stream and rejects the
	 * stream when they differ.
	 */
	private static final long serialVersionUID = 2056714467181684417L;
	/**
	 * Nine descriptors: the first six ids repeat the request's, then RSPS_DTM, RSPS_CD and
	 * RSPS_MSG follow. All are optional String FIELDs of length 0; this static array is returned
	 * as is, so it is shared by every instance.
	 */
	private static JexIMODataItem[] ITEMS = {
		JexDomainUtil.parseIMODataItem("{\"id\":\"TMSG_NO\",\"name\":\"전문번호\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"PRJT_NM\",\"name\":\"프로젝트명\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"GRP_ID\",\"name\":\"그룹ID\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"SRVR_DV_CD\",\"name\":\"서버구분코드\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"CF_MGNT_ID\",\"name\":\"형상관리id\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"TGET\",\"name\":\"타겟\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_DTM\",\"name\":\"응답일시\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_CD\",\"name\":\"응답코드\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}"),
		JexDomainUtil.parseIMODataItem("{\"id\":\"RSPS_MSG\",\"name\":\"응답메시지\",\"required\":\"false\",\"type_imo\":\"FIELD\",\"type\":\"String\",\"length\":0,\"mask\":\"false\",\"encrypt\":\"false\",\"align\":\"Left\",\"padding\":\"\",\"target\":\"\",\"fullchar\":\"false\",\"functionName\":\"\",\"functionValue\":\"\"}")
	};

	/**
	 * Each field mirrors one descriptor id in camel case (RSPS_MSG becomes RspsMsg) and begins as
	 * null.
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

	/**
	 * Declared after ITEMS on purpose, since static fields initialize in textual order and a
	 * reversed order would give loadMethodInfo null.
	 */
	private static Map<String, JexMethodInfo> _methodInfoMap = JexDomainUtil.loadMethodInfo(ITEMS, MJEXT0000001Out.class);

	/**
	 * Returns null for a name absent from the class-wide map.
	 */
	public JexMethodInfo get_MethodInfo(String name) {
		return _methodInfoMap.get(name);
	}

	/**
	 * Accessors store and return values exactly as given, with no null handling or length
	 * enforcement.
	 */
	public String getTmsgNo() { return this.TmsgNo; }
	public String getPrjtNm() { return this.PrjtNm; }
	public String getGrpId() { return this.GrpId; }
	public String getSrvrDvCd() { return this.SrvrDvCd; }
	public String getCfMgntId() { return this.CfMgntId; }
	public String getTget() { return this.Tget; }
	public String getRspsDtm() { return this.RspsDtm; }
	public String getRspsCd() { return this.RspsCd; }
	public String getRspsMsg() { return this.RspsMsg; }

	public void setTmsgNo(String o) { this.TmsgNo = o; }
	public void setPrjtNm(String o) { this.PrjtNm = o; }
	public void setGrpId(String o) { this.GrpId = o; }
	public void setSrvrDvCd(String o) { this.SrvrDvCd = o; }
	public void setCfMgntId(String o) { this.CfMgntId = o; }
	public void setTget(String o) { this.Tget = o; }
	public void setRspsDtm(String o) { this.RspsDtm = o; }
	public void setRspsCd(String o) { this.RspsCd = o; }
	public void setRspsMsg(String o) { this.RspsMsg = o; }

	public MJEXT0000001Out() {
	}

	public String get_Creator() {
		return "devuser";
	}
	/**
	 * Same id and package name as MJEXT0000001In, so the pair is distinguished by get_IOType
	 * rather than by these strings.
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
	 * IO_OUTPUT marks this class as the response side of the pair.
	 */
	public JexType get_IOType() {
		return JexType.IO_OUTPUT;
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
	 * Reflectively calls method on target with the varargs array spread as its arguments;
	 * reflective failures propagate unchanged to the caller as checked exceptions.
	 */
	public void invokeValue(Object target, Method method, Object... value)
			throws Exception {
		method.invoke(target, value);
	}
	/**
	 * Completes the two-way link: each class names the other as its reverse.
	 */
	public Class<?> get_ReverseClass() {
		return MJEXT0000001In.class;
	}
}
