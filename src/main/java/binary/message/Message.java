package binary.message;

import binary.exceptions.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * Root aggregate of a message; receive() fills it from a stream.
 */
public class Message extends Aggregate {
  Parser m_Parser = null;

  /**
   * Constructor:
   */

  public Message() { // empty constructor
  }

  /**
   * Constructor:
   *
   * @param start_tag - the starting tag or the message
   */

  public Message(String start_tag) {
    super(start_tag);
    return;
  }

  /**
   * add method for adding an aggregate to the current message
   *
   * @param aggregate an aggregate object to be added to the current aggregate list
   */

  public boolean add(Aggregate aggregate) {
    boolean status = true;

    // An empty message does not nest the first aggregate. It becomes that aggregate through
    // copy(), taking its tag, links and level.
    if (isEmpty() == false) {
      status = super.add(aggregate);
    } else {
      copy(aggregate);
    }
    return (status);
  }

  /**
   * get:
   *
   * @param name
   * @param id
   * @return Aggregate
   */

  public Aggregate get(String name, int id) {
    TagTypes node;
    boolean finished = false;

    node = this;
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
        // Unlike Aggregate.get, getting back to this node does not stop the search. The walk moves
        // on to this node's next sibling and ends when that is null.
        while ((node.getNext() == null) && !node.equals(this)) {
          node = node.getParent();
        }
      }
      if (node != null) {
        node = node.getNext();
      }
    }
    return (null);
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
        // Element data is left out here, unlike Aggregate.showList.
        Debug.out("[ELEMENT]" + ((Element) node).getElementTag() + ((Element) node).getLevel(), 1);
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

  /**
   * addToLastParent - add a node to the last aggregate found one level above it
   *
   * @param node - node to add
   */
  public void addToLastParent(TagTypes node) {
    boolean finished = false;
    int node_level = node.getLevel();
    TagTypes lastParent = null;
    TagTypes current = this;

    if (((Aggregate) current).isEmpty() == false) {
      while ((finished == false) && (current != null)) {
        // Keeps the last aggregate in walk order that sits one level above the node. The node is
        // appended to it, so it joins the most recently opened aggregate of that level.
        if ((current.getLevel() == node_level - 1) && current.isAggregate()) {
          lastParent = current;
        }
        if (current.getChild() != null) {
          current = current.getChild();
          continue;
        }
        if (current.getNext() != null) {
          current = current.getNext();
          continue;
        }
        current = current.getParent();
        if (current != null) {
          while ((current.getNext() == null) && !current.equals(this)) {
            current = current.getParent();
          }
        }
        if (current != null) {
          current = current.getNext();
        }
      }

      if (lastParent != null) {
        ((Aggregate) lastParent).add(node);
      } else {
        Debug.out("Unable to find a valid parent", 1);
      }
    } else {
      // In an empty message, an aggregate becomes the message itself; any other node is dropped
      // without notice.
      if (node.isAggregate()) {
        this.copy((Aggregate) node);
      }
    }
  }

  /**
   * receive - retrieve the message from the given InputStream.
   *
   * @param is - given input stream
   * @throws IOException
   */

  public void receive(InputStream is) throws IOException {
    // Clears the next, child, parent and back links before parsing. The start tag stays as is,
    // because setAggregateTags ignores null.
    copy(new Aggregate());
    m_Parser = new Parser();
    m_Parser.parse(this, is);
  }
}
