/*
 * Feeds small XML strings through SaxXml as a SAX handler and checks what it collects. layer
 * counts the TileArray elements, and layers holds each layer's row count and cells per row. indexs
 * lists every cell's tile index in row order, with each Null Count expanded into that many "-1"
 * entries.
 */
package com.raldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SaxXmlTest {

	static SaxXml parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SaxXml handler = new SaxXml();
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		return handler;
	}

	@Test
	public void layersAndTileIndicesWithNullRunsAsEmptyCells() throws Exception {
		// The first layer has 2 rows of 3 cells, the first row being 3 and then two empties; the
		// second layer has 1 row of 2 cells.
		SaxXml map = parse("<Map><TileArray>"
				+ "<Row><Static Index=\"3\"/><Null Count=\"2\"/></Row>"
				+ "<Row><Static Index=\"5\"/><Static Index=\"6\"/><Static Index=\"7\"/></Row>"
				+ "</TileArray><TileArray>"
				+ "<Row><Null Count=\"1\"/><Static Index=\"9\"/></Row>"
				+ "</TileArray></Map>");
		assertEquals(2, map.layer);
		assertEquals(Arrays.asList("2", "3", "1", "2"), map.layers);
		assertEquals(Arrays.asList("3", "-1", "-1", "5", "6", "7", "-1", "9"), map.indexs);
	}

	@Test
	public void aLayerWithoutRowsCannotBeClosed() {
		// A TileArray with no Row makes the parse throw ArithmeticException.
		assertThrows(ArithmeticException.class, () -> parse("<Map><TileArray/></Map>"));
	}
}
