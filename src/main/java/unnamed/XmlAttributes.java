/*
 * A string map of an element's attributes, filled from a DOM element and written back as attribute
 * text when the element is serialized.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class XmlAttributes extends HashMap<String, String>
{
  XmlAttributes()
  {
  }

  public XmlAttributes(Element element)
  {
    // The map is presized to the element's attribute count.
    super(element.getAttributes().getLength());
    NamedNodeMap attributeNodes = element.getAttributes();
    int count = attributeNodes.getLength();
    for (int i = 0; i < count; i++)
      put(attributeNodes.item(i).getNodeName(), attributeNodes.item(i).getNodeValue());
  }

  public final String toAttributeString()
  {
    // Ten characters per attribute is only the starting capacity, and the builder grows as needed.
    StringBuilder attributeBuilder = new StringBuilder(10 * size());
    Iterator iterator = entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // Each entry becomes a space, the name and a single-quoted escaped value, so id=7 gives "
      // id='7'". Order follows HashMap iteration, not the source element.
      attributeBuilder.append(' ').append((String)entry.getKey()).append("='");
      attributeBuilder.append(XmlEscaper.escape((String)entry.getValue())).append("'");
    }
    return attributeBuilder.toString();
  }
}
