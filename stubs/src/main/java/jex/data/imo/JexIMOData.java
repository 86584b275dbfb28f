/*
 * Stand-in for the in-house framework's jex.data.imo.JexIMOData (not available): a message whose
 * fields are read from and written to a JSON object of item id to value.
 */
package jex.data.imo;

import java.io.Serializable;
import java.util.Map;

import jex.data.item.JexIMODataItem;
import jex.json.JSONObject;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;

public abstract class JexIMOData implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract JexIMODataItem[] get_JexDataItems();

	Map<String, JexMethodInfo> getMethodInfoMap() {
		return JexDomainUtil.loadMethodInfo(get_JexDataItems(), getClass());
	}

	/**
	 * JSON 객체의 값 중 항목 id 에 해당하는 값을 설정한다.
	 */
	public void setJSONData(String json) {
		JSONObject obj = JSONObject.fromObject(json);
		for (Map.Entry<String, JexMethodInfo> e : getMethodInfoMap().entrySet()) {
			if (obj.containsKey(e.getKey())) {
				e.getValue().setValue(this, obj.getString(e.getKey()));
			}
		}
	}

	public String toJSONJexString() {
		return JexDomainUtil.toJSONString(this);
	}
}
