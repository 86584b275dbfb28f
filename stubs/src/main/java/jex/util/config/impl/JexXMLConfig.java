/*
 * Stand-in for the in-house framework's jex.util.config.impl.JexXMLConfig (not available): an XML
 * settings file; a path is the chain of element names under the root element.
 */
package jex.util.config.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JexXMLConfig extends JexConfig {

	private Element _root = null;

	/**
	 * @param file XML 파일
	 * @param cache 호출하는 쪽이 넘기는 값 (이 대체 구현은 파일을 한 번 읽어 둔다)
	 */
	public JexXMLConfig(File file, boolean cache) throws FileNotFoundException {
		if (!file.isFile()) throw new FileNotFoundException(file.getAbsolutePath());
		try {
			_root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("XML parse error : " + file.getAbsolutePath(), e);
		}
	}

	private Element find(String path) {
		Element element = _root;
		for (String name : path.split("/")) {
			if (name.length() == 0) continue;
			element = child(element, name);
			if (element == null) return null;
		}
		return element;
	}

	private Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) return (Element) n;
		}
		return null;
	}

	public String get(String path, String key) {
		Element element = find(path);
		if (element == null) return null;
		if (element.hasAttribute(key)) return element.getAttribute(key);
		Element child = child(element, key);
		return child == null ? null : child.getTextContent().trim();
	}

	public List<String> keys(String path) {
		Element element = find(path);
		if (element == null) return null;
		List<String> result = new ArrayList<String>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) result.add(n.getNodeName());
		}
		return result;
	}

	public List<String> getList(String path, String key) {
		Element element = find(path);
		if (element == null) return null;
		List<String> result = new ArrayList<String>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && key.equals(n.getNodeName())) result.add(n.getTextContent().trim());
		}
		return result;
	}
}
