/*
 * Parses one inline RSS string with the JDK SAX parser and checks the handler's output: two items
 * in feed order, the channel's own title and description left out, and escaped text joined back
 * into one value.
 */
package melsaria.pk.com.melsaria.parsers;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ItemXMLHandlerTest {

    @Test
    public void keepsItemsApartFromTheChannelAndJoinsSplitText() throws Exception {
        ItemXMLHandler handler = new ItemXMLHandler();
        // The entity splits the description into several characters() calls.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<rss><channel><title>Feed</title><description>Daily</description>"
                        + "<item><title>Aries</title><description>Good &amp; calm</description></item>"
                        + "<item><title>Taurus</title><description>Rest</description></item></channel></rss>")), handler);

        // Two, not three: the channel's title and description come before any item and are
        // ignored.
        assertEquals(2, handler.getItemsList().size());
        assertEquals("Aries", handler.getItemsList().get(0).getTitle());
        // The parser decodes &amp; to & and the pieces are joined into one trimmed description.
        assertEquals("Good & calm", handler.getItemsList().get(0).getDescription());
        assertEquals("Taurus", handler.getItemsList().get(1).getTitle());
    }
}
