package binary.message;

import binary.exceptions.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tree node written as "<tag>" followed by its children and closed by "</>". Children hang off
 * getChild() and are chained through getNext(), and each one points back through getParent().
 */
public class Aggregate extends TagTypes {
  /**
   * The end tag is one byte, so every aggregate closes with "</>" whatever its start tag is.
   */
  final int MAXENDTAG = 1;
  byte[] m_StartTag = null;
  private byte[] m_EndTag = null;
  int m_Level = -1;

  /**
   * Constructor:
   */

  public Aggregate() {
    setTagType(AGGREGATE);
  }

  /**
   * Constructor:
   *
   * @param buffer
   */

  public Aggregate(ByteArrayOutputStream buffer) {
    setAggregateTags(buffer);
    setTagType(AGGREGATE);
  }

  /**
   * Constructor:
   *
   * @param tag
   */

  public Aggregate(String tag) {
    setAggregateTags(tag);
    setTagType(AGGREGATE);
  }

  /**
   * isEmpty - check if the Aggregate object has data in it
   *
   * @return boolean
   */

  public boolean isEmpty() {
    boolean empty = false;
    // Empty means no tree links and no start tag. Message relies on this to decide whether an
    // added aggregate becomes the root.
    if ((getNext() == null) && (getChild() == null) && (getParent() == null) && (getBack() == null) && (m_StartTag == null)) {
      empty = true;
    }
    return (empty);
  }

  /**
   * copy - copies a Aggregate objects contents into this object
   *
   * @param aggregate
   */

  public void copy(Aggregate aggregate) {
    // The links are shared with the source, not cloned. The start tag is copied, but a null source
    // tag leaves this node's tags unchanged.
    this.setNext(aggregate.getNext());
    this.setChild(aggregate.getChild());
    this.setParent(aggregate.getParent());
    this.setBack(aggregate.getBack());
    this.setAggregateTags(aggregate.getStartTag());
    this.setLevel(aggregate.getLevel());
  }

  /**
   * send - put the message into the supplied OutputStream.
   *
   * @param op
   * @throws IOException
   */

  public void send(OutputStream op) throws IOException {
    TagTypes node;
    boolean finished = false;

    node = this;
    // Walks the tree depth first: parent before children, then siblings. Every aggregate reached
    // needs a start tag and an end tag, or the write throws.
    while ((finished == false) && (node != null)) {
      if (node.isAggregate()) {
        byte[] tmp = new byte[1];
        tmp[0] = 60;
        op.write(tmp, 0, 1);
        op.write(((Aggregate) node).m_StartTag, 0, ((Aggregate) node).m_StartTag.length);
        tmp[0] = 62;
        op.write(tmp, 0, 1);
      } else if (node.isElement()) {
        ((Element) node).get(op);
      }
      if (node.getChild() != null) {
        node = node.getChild();
        continue;
      }
      // An aggregate with no children is closed right away, e.g. "<a></>".
      if (node.isAggregate()) {
        op.write(60);
        op.write(((Aggregate) node).m_EndTag, 0, ((Aggregate) node).m_EndTag.length);
        op.write(62);
      }
      if (node.getNext() != null) {
        node = node.getNext();
        continue;
      }
      // Climbs up, closing each parent, until one has a next sibling. A null parent means the root
      // was closed, and the walk ends.
      while (node != null) {
        node = node.getParent();
        if (node != null) {
          byte[] tmp = new byte[1];
          tmp[0] = 60;
          op.write(tmp, 0, 1);
          op.write(((Aggregate) node).m_EndTag, 0, ((Aggregate) node).m_EndTag.length);
          tmp[0] = 62;
          op.write(tmp, 0, 1);
          if (node.getNext() != null) {
            node = node.getNext();
            break;
          }
        } else {
          break;
        }
      }
      if (node == null) {
        finished = true;
      }
    }
  }


  /**
   * get - search for an element with the given name and id and return its parent
   *
   * @param name
   * @param id
   * @return Aggregate
   */

  public Aggregate get(String name, int id) {
    TagTypes node;
    boolean finished = false;

    node = this;
    // Matches an element whose tag equals name and whose data is id in decimal; id 7 matches data
    // "7" but not "07". Returns the element's parent, or null if nothing matches.
    while ((finished == false) && (node != null)) {
      if (node.isElement()) {
        String num = String.valueOf(id);
        Element element = new Element(name, num);
        if (node.equals(element)) {
          return ((Aggregate) node.getParent());
        }
      }
      if (node.getChild() != null) {
        node = node.getChild();
        continue;
      }
      if (node.getNext() != null) {
        node = node.getNext();
        continue;
      }
      node = node.getParent();
      if (node != null) {
        // Climbs back toward this node. Reaching this node ends the search.
        while ((node.getNext() == null) && !node.equals(this)) {
          if (node != null) {
            node = node.getParent();
          }
        }
      }
      if (node != null) {
        if (!node.equals(this)) {
          node = node.getNext();
        } else {
          finished = true;
        }
      }
    }
    return (null);
  }

  /**
   * Get a element from within this aggregate by its element tag.
   * Assumes there is only one element in the aggregate of the
   * given tag you are searching for.
   *
   * @return - pointer to the Element in the aggregate in memory or null
   * if element can't be found
   */
  public Element get(String tag) {
    Element el = null;
    TagTypes child;

    child = getChild();
    // Only direct children are checked, not deeper levels. The first match wins.
    while (child != null) {
      if (child.isElement()) {
        String tmpTag = ((Element) child).getElementTag();
        if (tmpTag.equals(tag)) {
          el = (Element) child;
          break;
        }
      }
      child = child.getNext();
    }

    return (el);
  }

  /**
   * setAggregateTags - load aggregate data into this instance
   *
   * @param buffer
   */

  public void setAggregateTags(ByteArrayOutputStream buffer) {
    m_StartTag = buffer.toByteArray();
    setEndTag();
  }

  /**
   * setAggregateTags - load aggregate data into this instance
   *
   * @param tag
   */

  public void setAggregateTags(String tag) {
    // The tag bytes use the platform default charset.
    m_StartTag = tag.getBytes();
    setEndTag();
  }

  /**
   * setAggregateTags - load aggregate data into this instance
   *
   * @param tag
   */

  public void setAggregateTags(byte[] tag) {
    // A null tag leaves both tags as they were; copy() depends on this.
    if (tag != null) {
      m_StartTag = new byte[tag.length];
      System.arraycopy(tag, 0, m_StartTag, 0, tag.length);
      setEndTag();
    }
  }

  /**
   * setEndTag - set the end tag
   */

  private void setEndTag() {
    m_EndTag = null;
    m_EndTag = new byte[MAXENDTAG];
    m_EndTag[0] = 47;
  }

  /**
   * Get the Aggregates start tag.
   *
   * @return
   */

  public byte[] getStartTag() {
    return (m_StartTag);
  }

  /**
   * getTag - return the Aggregates tag
   *
   * @return String - the AggregateTag
   */

  public String getTag() {
    return (new String(m_StartTag));
  }

  /**
   * add - add an element to this tagtype
   *
   * @param element
   * @return boolean
   */

  public boolean add(Element element) {
    return (add((TagTypes) element));
  }

  /**
   * add - add an aggregate to this tagtype
   *
   * @param aggregate
   * @return boolean
   */

  public boolean add(Aggregate aggregate) {
    return (add((TagTypes) aggregate));
  }

  /**
   * add - add an tagtype to this tagtype
   *
   * @param tagType
   * @return boolean
   */

  public boolean add(TagTypes tagType) {
    // Null or UNKNOWNTAG nodes are refused with false, and no links change.
    if ((tagType == null) || (tagType.getTagType() == UNKNOWNTAG)) {
      return (false);
    }

    tagType.setParent(this);
    if (getChild() != null) {
      TagTypes node = getChild();
      while (node.getNext() != null) {
        node = node.getNext();
      }
      // The new node goes at the end of the child list, after the current last child.
      tagType.setBack(node);
      node.setNext(tagType);
    } else {
      setChild(tagType);
    }

    // Nodes already chained after the added one via getNext() come along and are reparented too.
    TagTypes tmpNode = tagType.getNext();
    while (tmpNode != null) {
      tmpNode.setParent(this);
      tmpNode = tmpNode.getNext();
    }
    return (true);
  }

  /**
   * showList - write the list of objects to the debug output.
   */

  public void showList() {
    TagTypes node;
    boolean finished = false;

    node = this;
    while ((finished == false) && (node != null)) {
      if (node.isAggregate()) {
        Debug.out("[AGGREGATE]" + new String(((Aggregate) node).getStartTag()) + ((Aggregate) node).getLevel(), 1);
      } else if (node.isElement()) {
        Debug.out("[ELEMENT]" + ((Element) node).getElementTag() + ((Element) node).getElementData() + ((Element) node).getLevel(), 1);
      }

      if (node.getChild() != null) {
        node = node.getChild();
        continue;
      }
      if (node.getNext() != null) {
        node = node.getNext();
        continue;
      }
      node = node.getParent();
      if (node != null) {
        while ((node.getNext() == null) && !node.equals(this)) {
          node = node.getParent();
        }
      }
      if (node != null) {
        node = node.getNext();
      }
    }
  }
}
