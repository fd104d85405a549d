/*
 * A SAX handler that resets the text buffer at each start tag and gathers text across characters
 * calls, since a parser may split one text node into several calls. At a timestamp end tag, the
 * trimmed text is written to the application's GlobalClass; a later timestamp element overwrites
 * an earlier one.
 */
package com.weather.XMLHandler;

import android.content.Context;

import com.melsavia.weather.GlobalClass;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the time service's XML answer and stores its timestamp (seconds since 1970) in
 * GlobalClass.LocalTime.
 */
public class XMLHandler_TIME extends DefaultHandler {

	private final Context context;
	private final StringBuilder text = new StringBuilder();

	public XMLHandler_TIME(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Uses qName when the parser is not namespace-aware and reports an empty localName.
		if ("timestamp".equals(localName.isEmpty() ? qName : localName)) {
			((GlobalClass) context.getApplicationContext()).LocalTime = text.toString().trim();
		}
	}
}
