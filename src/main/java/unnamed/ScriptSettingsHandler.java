/*
 * A SAX handler that fills one ScriptSettings from the text of the url, filename and version
 * elements. startElement empties the text buffer, characters appends each chunk the parser
 * delivers, and endElement trims the buffer and stores it by element name, so any other element,
 * the outer one included, is ignored. A field whose element never appears keeps null or 0.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a script settings document:
 * &lt;scriptsettings&gt;&lt;url/&gt;&lt;filename/&gt;&lt;version/&gt;&lt;/scriptsettings&gt;.
 * url is an http address or the name of an asset; filename is the name the script is installed
 * under.
 */
public final class ScriptSettingsHandler extends DefaultHandler
{
  public final ScriptSettings settings = new ScriptSettings();
  private final StringBuilder text = new StringBuilder();

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    text.setLength(0);
  }

  @Override
  public final void characters(char[] ch, int start, int length)
  {
    text.append(ch, start, length);
  }

  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    // localName is empty when the parser is not namespace aware, hence the qName fallback.
    String name = (localName != null && localName.length() > 0) ? localName : qName;
    String value = text.toString().trim();
    // A version that is empty or not a whole number makes parseInt throw NumberFormatException out
    // of the parse.
    if ("url".equals(name))
      settings.url = value;
    else if ("filename".equals(name))
      settings.fileName = value;
    else if ("version".equals(name))
      settings.version = Integer.parseInt(value);
  }

  public static final class ScriptSettings
  {
    String url;
    String fileName;
    int version;

    public final String getUrl()
    {
      return url;
    }

    public final String getFileName()
    {
      return fileName;
    }

    public final int getVersion()
    {
      return version;
    }
  }
}
