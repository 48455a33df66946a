/*
 * parse builds a DOM from the text, wraps its root in XmlElement, checks that the root is plist
 * and passes the root's dict child to readValue. readValue recurses through arrays and dicts.
 * Every failure, from malformed XML to bad numbers, dates or base64, comes out as
 * XmlParseException.
 */
package unnamed;

import android.util.Base64;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads the book server's answer, a property list whose root is a dict:
 * dict -> Map, array -> List, integer -> Integer, real -> Double, string -> String,
 * true/false -> Boolean, date (ISO 8601, UTC) -> Date, data (base64) -> byte[].
 */
public final class ResponseParser
{
  private ResponseParser()
  {
  }

  public static Map parse(String text)
    throws XmlParseException
  {
    if (text == null)
      throw new XmlParseException("No answer");
    XmlElement root;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // CDATA sections become part of the text that XmlElement collects
      factory.setCoalescing(true);
      root = new XmlElement(factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement());
    }
    catch (Exception e)
    {
      // Parser setup and XML syntax errors are wrapped, so callers catch only one exception type.
      throw new XmlParseException(e);
    }
    if (!root.getName().equals("plist"))
      throw new XmlParseException("Root element is <" + root.getName() + ">, not <plist>");
    // The cast holds because a dict element always comes back from readValue as a Map. Any
    // siblings of the dict are ignored.
    return (Map)readValue(root.getChildByName("dict"));
  }

  private static Object readValue(XmlElement element)
    throws XmlParseException
  {
    PlistValueType type;
    try
    {
      // The upper-cased element name picks the enum constant; for example, <integer> gives
      // INTEGER. Locale.US keeps that case mapping the same whatever the device's default locale
      // is.
      type = PlistValueType.valueOf(element.getName().toUpperCase(Locale.US));
    }
    catch (IllegalArgumentException e)
    {
      throw new XmlParseException("Unknown value <" + element.getName() + ">");
    }
    // The trimmed text is used for numbers, data and dates, so whitespace around them still
    // parses.
    String text = element.getText().trim();
    try
    {
      switch (type)
      {
      case INTEGER:
        return Integer.valueOf(text);
      case REAL:
        return Double.valueOf(text);
      case STRING:
        // Strings keep their untrimmed text, so leading and trailing spaces survive.
        return element.getText();
      case DATA:
        return Base64.decode(text, Base64.DEFAULT);
      case DATE:
        // The pattern takes Z as a literal character, so a time with an offset such as +08:00
        // fails with ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
      case TRUE:
        return Boolean.TRUE;
      case FALSE:
        return Boolean.FALSE;
      case ARRAY:
        List list = new ArrayList();
        Iterator items = element.iterator();
        while (items.hasNext())
          list.add(readValue((XmlElement)items.next()));
        return list;
      default:
        // DICT: <key> elements, each followed by its value
        Map map = new HashMap();
        Iterator children = element.iterator();
        while (children.hasNext())
        {
          XmlElement key = (XmlElement)children.next();
          // A value in the place of a key, or a key with nothing after it, fails the whole parse.
          if (!key.getName().equals("key") || !children.hasNext())
            throw new XmlParseException("Expected a <key> and its value in <dict>");
          // A repeated key keeps its last value, because put replaces the earlier one.
          map.put(key.getText(), readValue((XmlElement)children.next()));
        }
        return map;
      }
    }
    catch (NumberFormatException e)
    {
      // Integer.valueOf rejects numbers outside the int range, so 3000000000 in an <integer> ends
      // here.
      throw new XmlParseException("Bad <" + element.getName() + "> value: " + text, e);
    }
    catch (IllegalArgumentException e)
    {
      // NumberFormatException is a subclass of IllegalArgumentException, so it has to be caught
      // above this clause. This clause receives the Base64 decoding errors.
      throw new XmlParseException("Bad <data> value", e);
    }
    catch (ParseException e)
    {
      throw new XmlParseException("Bad <date> value: " + text, e);
    }
  }
}
