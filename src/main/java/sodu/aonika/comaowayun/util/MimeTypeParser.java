/*
 * Builds a MimeTypeRegistry from an XML pull parser. It maps the extension attribute of each
 * "type" start tag to that tag's mimetype attribute and passes over other tags.
 */
package sodu.aonika.comaowayun.util;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MimeTypeParser {
    private XmlPullParser parser;
    private MimeTypeRegistry mimeTypes;

    public MimeTypeRegistry parse(XmlResourceParser xrp) throws IOException, XmlPullParserException {
        parser = xrp;
        return parse();
    }

    /**
     * Parse the xml file.
     *
     * @return An initialized and parsed {@link MimeTypeRegistry}
     */
    public MimeTypeRegistry parse() throws IOException, XmlPullParserException {
        // Each call starts a new registry. parse() without arguments needs a parser already stored
        // by parse(xrp).
        mimeTypes = new MimeTypeRegistry();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (name.equals("MimeTypes")) {
                } else if (name.equals("type")) {
                    parseTypeElement();
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (name.equals("MimeTypes")) {
                }
            }
            eventType = parser.next();
        }
        return mimeTypes;
    }

    private void parseTypeElement() {
        // The mimetype attribute must be present, because addMimeType lowercases it. A missing
        // extension is stored under a null key.
        String extension = parser.getAttributeValue(null, "extension");
        String mimeType = parser.getAttributeValue(null, "mimetype");
        mimeTypes.addMimeType(extension, mimeType);
    }
}
