/*
 * Creates a UTF-8 XML pull parser over a byte array and a UTF-8 serializer onto an output stream,
 * and writes single text elements. Exceptions from the parser factory and the serializer pass
 * straight to the caller.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtils {

    public static XmlPullParser createParser(byte[] bytes) throws XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // Passing "UTF-8" sets the encoding explicitly instead of leaving the parser to detect it
        // from the bytes.
        parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
        return parser;
    }

    public static XmlSerializer createSerializer(OutputStream out) throws IllegalArgumentException, IllegalStateException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        // The output stream stays open and belongs to the caller.
        serializer.setOutput(out, "UTF-8");
        return serializer;
    }

    public static void writeTextTag(XmlSerializer serializer, String name, String value) throws IllegalArgumentException, IllegalStateException, IOException {
        // If serializer, name or value is null, nothing is written and no error is raised. A null
        // namespace gives an unqualified element, so name "title" and value "A" produce
        // <title>A</title>.
        if (value != null && serializer != null && name != null) {
            serializer.startTag(null, name).text(value).endTag(null, name);
        }
    }

}
