/*
 * Stand-in for the in-house framework's jex.data.item.JexIMODataItem (not available): one field
 * of a message, by its id.
 */
package jex.data.item;

public class JexIMODataItem {

	private String _strId = null;

	public JexIMODataItem(String id) {
		_strId = id;
	}

	public String getId() {
		return _strId;
	}
}
