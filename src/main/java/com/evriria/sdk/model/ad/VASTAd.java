package com.evriria.sdk.model.ad;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A video ad. The VAST document is parsed once, here, for the first media file URL and the first
 * click-through URL; either stays null when it is missing or the document can't be parsed.
 */
public class VASTAd implements Ad {
	private String mediaFileUrl;
	private String clickThroughUrl;

	public VASTAd(String xml) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			this.mediaFileUrl = firstText(document, "MediaFile");
			this.clickThroughUrl = firstText(document, "ClickThrough");
		} catch (Exception e) {
			Log.d(this.getClass().getName(), "Cannot parse the VAST document", e);
		}
	}

	private static String firstText(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	public String getMediaFileUrl() {
		return this.mediaFileUrl;
	}

	public String getClickThroughUrl() {
		return this.clickThroughUrl;
	}

	@Override
	public AdType getAdType() {
		return AdType.VAST;
	}
}
