/*
 * Collects tile map data from SAX events. Every Static element's Index value, and Count copies of
 * "-1" for each Null element, go into indexs in document order. Each TileArray starts a new layer,
 * and Row elements count that layer's rows. When the next layer starts or the document ends, the
 * row count and the columns per row are added to layers as a pair of strings.
 */
package com.raldario.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXml extends DefaultHandler {

	public int layer = 0;
	public int row = 0;
	public int col = 0;
	public static final String TileArray = "TileArray";
	public static final String Row = "Row";
	public static final String Static = "Static";
	public static final String Index = "Index";
	public static final String Null = "Null";
	public static final String Count = "Count";
	public ArrayList<String> layers = new ArrayList<String>();
	public ArrayList<String> indexs = new ArrayList<String>();

	@Override
	public void endDocument() throws SAXException {
		layers.add(row + "");
		// Columns per row is the total cells divided by rows, so 3 rows holding 12 cells add "3"
		// and then "4".
		layers.add(col / row + "");
		row = 0;
		col = 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ((TileArray).equals(localName)) {
			// The first TileArray has no earlier layer to close, so the pair is written only from
			// the second layer on.
			if (this.layer != 0) {
				layers.add(row + "");
				layers.add(col / row + "");
				row = 0;
				col = 0;
			}
			layer++;
		} else if ((Row).equals(localName)) {
			row++;
		}
		for (int i = 0; i < attributes.getLength(); i++) {
			if ((Static).equals(localName)) {
				if ((Index).equals(attributes.getQName(i))) {
					indexs.add(attributes.getValue(attributes.getQName(i)));
					col++;
				}
			} else if ((Null).equals(localName)) {
				if ((Count).equals(attributes.getQName(i))) {
					int count = Integer.parseInt(attributes.getValue(attributes
							.getQName(i)));
					for (int j = 0; j < count; j++) {
						indexs.add("-1");
						col++;
					}
				}
			}
		}
	}
}
