package com.example.liverates;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an XML page over HTTP and gives access to its elements.
 */
public class XMLParser {

	/** The body of the page at url, or "" when it can't be read. */
	public String getXmlFromUrl(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			return EntityUtils.toString(client.execute(new HttpGet(url)).getEntity(), "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** The parsed document, or null when xml is not well formed. */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of item's first element called name, or "" when it has none. */
	public String getValue(Element item, String name) {
		NodeList n = item.getElementsByTagName(name);
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
