package melsaria.pk.com.melsaria.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

import melsaria.pk.com.melsaria.models.GetterSetter;

/**
 * Collects the title and description of each RSS item, in feed order; the channel's own title and
 * description are outside any item and are skipped.
 */
public class ItemXMLHandler extends DefaultHandler {
    private final ArrayList<GetterSetter> itemsList = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private GetterSetter item;

    public ArrayList<GetterSetter> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (qName.equals("item")) {
            item = new GetterSetter();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text may arrive in several pieces.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (item == null) {
            return;
        }
        switch (qName) {
            case "title":
                item.setTitle(text.toString().trim());
                break;
            case "description":
                item.setDescription(text.toString().trim());
                break;
            case "item":
                itemsList.add(item);
                item = null;
                break;
        }
    }
}
