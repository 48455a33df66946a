/*
 * Builds a tree from a DOM element in which each node is the list of its child elements and also
 * keeps its name, attributes and joined text. getChildByName finds one required child, and
 * toXmlString writes the tree back as XML text.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlElement extends LinkedList<XmlElement>
{
  private final XmlAttributes attributes;
  private final String name;
  private final String text;

  public XmlElement(Element element)
  {
    this.attributes = new XmlAttributes(element);
    NodeList childNodes = element.getChildNodes();
    this.name = element.getNodeName();
    StringBuilder textBuilder = new StringBuilder();
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      Node childNode = childNodes.item(i);
      if (childNode.getNodeType() == Node.ELEMENT_NODE)
        add(new XmlElement((Element)childNode));
      // Only plain text nodes add to the text, so CDATA, comments and processing instructions are
      // dropped. Text split around child elements is joined, so a<b/>c gives "ac".
      if (childNode.getNodeType() == Node.TEXT_NODE)
        textBuilder.append(childNode.getNodeValue());
    }
    this.text = textBuilder.toString();
  }

  public final XmlElement getChildByName(String childName)
    throws XmlParseException
  {
    LinkedList matches = new LinkedList();
    Iterator iterator = iterator();
    while (iterator.hasNext())
    {
      XmlElement child = (XmlElement)iterator.next();
      if (child.name.equals(childName))
        matches.add(child);
    }
    // Exactly one match is required: zero or several children with that name both throw
    // XmlParseException.
    if (matches.size() != 1)
      throw new XmlParseException("Unexpected number of elements of type " + childName + " in element <" + this.name + ">");
    return (XmlElement)matches.getFirst();
  }

  public final String toXmlString()
  {
    StringBuilder xmlBuilder = new StringBuilder("<").append(this.name);
    if (this.attributes.size() > 0)
      xmlBuilder.append(this.attributes.toAttributeString());
    // An element with no children and no text is written self-closed, so an empty br element
    // becomes <br/>.
    if ((isEmpty()) && (this.text.length() == 0))
    {
      xmlBuilder.append("/>");
      return xmlBuilder.toString();
    }
    xmlBuilder.append('>');
    // All text is written before the children, so mixed content a<b/>c comes back as ac<b/>.
    xmlBuilder.append(XmlEscaper.escape(this.text));
    Iterator iterator = iterator();
    while (iterator.hasNext())
      xmlBuilder.append(((XmlElement)iterator.next()).toXmlString());
    xmlBuilder.append("</").append(this.name).append('>');
    return xmlBuilder.toString();
  }

  public final String getText()
  {
    return this.text;
  }

  public final String getName()
  {
    return this.name;
  }
}
