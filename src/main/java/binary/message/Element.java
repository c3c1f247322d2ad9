package binary.message;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Leaf node written as "<tag>" then its data, with no closing tag. Binary data is preceded by a
 * '%' byte.
 */
public class Element extends TagTypes {
  static final int UNKNOWNELEMENT = 0;
  public static final int ASCII = 1;
  public static final int BINARY = 6;
  /**
   * Width of the space-padded decimal length header in front of binary data.
   */
  public static final int INTLEN = 8;
  byte[] m_ElementTag = null;
  byte[] m_ElementData = null;
  int m_ElementType = UNKNOWNELEMENT;

  /**
   * Constructor:
   */

  public Element() {
    setTagType(ELEMENT);
  }

  /**
   * Constructor:
   *
   * @param tag
   * @param data
   */

  public Element(ByteArrayOutputStream tag, ByteArrayOutputStream data) {
    setElementType(ASCII);
    setTagType(ELEMENT);
    setElementData(tag, data);
  }

  /**
   * Create an element that has an ascii data field
   *
   * @param tag
   * @param data
   */
  public Element(String tag, String data) {
    setElementType(ASCII);
    setTagType(ELEMENT);
    setElementData(tag, data);
  }

  /**
   * Create an element that has an binary data field
   *
   * @param tag
   * @param data
   * @param len
   */

  public Element(String tag, byte[] data, int len) {
    setElementType(BINARY);
    setTagType(ELEMENT);
    setElementData(tag, data, len);
  }

  /**
   * Constructor:
   *
   * @param tag
   * @param data
   */

  public Element(String tag, Rectangle data) {
    setElementType(ASCII);
    setTagType(ELEMENT);
    setElementData(tag, data);
  }

  /**
   * Constructor:
   *
   * @param tag
   * @param data
   */

  public Element(String tag, Point data) {
    setElementType(ASCII);
    setTagType(ELEMENT);
    setElementData(tag, data);
  }

  /**
   * copy - copies a Element objects contents into this object
   *
   * @param element
   */

  public void copy(Element element) {
    this.setNext(element.getNext());
    this.setChild(element.getChild());
    this.setParent(element.getParent());
    this.setBack(element.getBack());
    this.setLevel(element.getLevel());
    this.setTagType(element.getTagType());
    this.setElementType(element.getElementType());
    // The tag and data arrays are shared with the source, not copied.
    this.m_ElementTag = element.m_ElementTag;
    this.m_ElementData = element.m_ElementData;
  }


  /**
   * get - put the element into the supplied output stream.
   *
   * @param os
   * @throws IOException
   */
  public void get(OutputStream os) throws IOException {
    byte[] tmp = new byte[1];
    tmp[0] = 60;
    os.write(tmp, 0, 1);
    // A null tag writes "<>", and null data writes nothing after it.
    if (m_ElementTag != null) {
      os.write(m_ElementTag, 0, m_ElementTag.length);
    }
    tmp[0] = 62;
    os.write(tmp, 0, 1);
    if (m_ElementData != null) {
      if (this.getElementType() == BINARY) {
        tmp[0] = 37;
        os.write(tmp, 0, 1);
      }
      os.write(m_ElementData, 0, m_ElementData.length);
    }
  }

  /**
   * setElementData - create the element
   *
   * @param tag
   * @param data
   */

  public void setElementData(ByteArrayOutputStream tag, ByteArrayOutputStream data) {
    m_ElementTag = tag.toByteArray();
    m_ElementData = data.toByteArray();
  }

  /**
   * Add data to the Element object.
   *
   * @param tag
   * @param data
   */

  public void setElementData(String tag, String data) {
    m_ElementTag = tag.getBytes();
    m_ElementData = data.getBytes();
  }


  /**
   * This will create a bianry data field version of the element object
   *
   * @param tag
   * @param data
   * @param numBytes
   */

  public void setElementData(String tag, byte[] data, int numBytes) {
    m_ElementTag = tag.getBytes();
    m_ElementData = null;
    // Layout is the length padded with leading spaces to INTLEN bytes, then the raw bytes.
    // Example: numBytes 300 gives "     300" (5 spaces) and then 300 data bytes. The header stays
    // exactly INTLEN bytes only while numBytes has at most 8 digits.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(numBytes + INTLEN);
    String lenStr = Integer.toString(numBytes);
    byte[] lenBytes = new byte[lenStr.length()];
    // This getBytes overload keeps only the low byte of each char, which is enough for decimal
    // digits.
    lenStr.getBytes(0, lenStr.length(), lenBytes, 0);
    for (int i = 0; i < (INTLEN - lenStr.length()); i++) {
      bos.write(32);
    }
    bos.write(lenBytes, 0, lenStr.length());
    bos.write(data, 0, numBytes);
    m_ElementData = bos.toByteArray();
  }

  /**
   * Add data to the Element object.
   *
   * @param tag
   * @param data
   */

  public void setElementData(String tag, Rectangle data) {
    m_ElementTag = tag.getBytes();
    m_ElementData = null;
    // Written as "(x,y,width,height)"; Rectangle(1,2,30,40) gives "(1,2,30,40)".
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bos.write(40);
    String xStr = Integer.toString(data.x);
    byte[] tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(44);
    xStr = Integer.toString(data.y);
    tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(44);
    xStr = Integer.toString(data.width);
    tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(44);
    xStr = Integer.toString(data.height);
    tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(41);
    m_ElementData = bos.toByteArray();
  }

  /**
   * Add data to the Element object.
   *
   * @param tag
   * @param data
   */

  public void setElementData(String tag, java.util.Vector data) {
    m_ElementTag = tag.getBytes();
    m_ElementData = null;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int size = data.size();
    int j = 0;
    bos.write(40);
    // Every entry must be an Integer or the cast throws. [1,2,3] gives "(1,2,3)", and an empty
    // vector gives "()".
    for (int i = j; i <= (size - 1); i++) {
      j = i;
      Integer xInt = (Integer) data.elementAt(i);
      String xStr = String.valueOf(xInt);
      byte[] tmp = new byte[xStr.length()];
      xStr.getBytes(0, xStr.length(), tmp, 0);
      bos.write(tmp, 0, xStr.length());
      j++;
      if (j <= (size - 1)) {
        bos.write(44);
      }
    }
    bos.write(41);
    m_ElementData = bos.toByteArray();
  }

  /**
   * Add data to the Element object.
   *
   * @param tag
   * @param data
   */

  public void setElementData(String tag, Point data) {
    m_ElementTag = tag.getBytes();
    m_ElementData = null;
    // Written as "(x,y)"; Point(5,-3) gives "(5,-3)".
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bos.write(40);
    String xStr = Integer.toString(data.x);
    byte[] tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(44);
    xStr = Integer.toString(data.y);
    tmp = new byte[xStr.length()];
    xStr.getBytes(0, xStr.length(), tmp, 0);
    bos.write(tmp, 0, xStr.length());
    bos.write(41);
    m_ElementData = bos.toByteArray();
  }

  /**
   * setElementType - specifies the type of value a Element stores.
   *
   * @param type
   */

  public void setElementType(int type) {
    m_ElementType = type;
  }

  /**
   * getElementType - retrieves the type of element this is (ascii or binary).
   *
   * @return
   */

  public int getElementType() {
    return (m_ElementType);
  }

  /**
   * getElementTag - get the element tag.
   *
   * @return String
   */

  public String getElementTag() {
    return (new String(m_ElementTag));
  }

  /**
   * Get the elements data.
   *
   * @return String
   */

  public String getElementData() {
    return (new String(m_ElementData));
  }

  /**
   * Get a buffer containing the binary data stored in this element
   *
   * @return
   */
  public byte[] getBinaryData() {
    // Skips the INTLEN-byte length header and returns the bytes after it. Data shorter than INTLEN
    // makes the array size negative and throws.
    int datalen = m_ElementData.length - INTLEN;
    byte[] data = new byte[datalen];
    System.arraycopy(m_ElementData, INTLEN, data, 0, datalen);
    return (data);
  }

  /**
   * getInt - get the element data as a int.
   *
   * @return int
   */
  public int getInt() {
    // The whole data must be a decimal integer, or a NumberFormatException is thrown.
    return ((new Integer(new String(m_ElementData))).intValue());
  }

  /**
   * getRectangle - get the element data as a Rectangle.
   *
   * @return Rectangle
   */

  public java.awt.Rectangle getRectangle() {
    boolean finished = false;
    boolean errorFlag = false;
    int i = 0, subcntr = 0;

    int dataSize = m_ElementData.length;
    ByteArrayOutputStream xBuf = new ByteArrayOutputStream();
    ByteArrayOutputStream yBuf = new ByteArrayOutputStream();
    ByteArrayOutputStream wBuf = new ByteArrayOutputStream();
    ByteArrayOutputStream hBuf = new ByteArrayOutputStream();
    // "(0,0,0,0)" is 9 bytes, the shortest valid form, so anything shorter returns null without
    // parsing.
    if (dataSize < 9) {
      errorFlag = true;
      finished = true;
    }

    while (finished == false) {
      // Parentheses are skipped wherever they appear. Each comma moves on to the next field.
      switch (m_ElementData[i]) {
        case 40:
          break;
        case 41:
          break;
        case 44:
          subcntr++;
          break;
        default:
          switch (subcntr) {
            case 0:
              xBuf.write(m_ElementData[i]);
              break;
            case 1:
              yBuf.write(m_ElementData[i]);
              break;
            case 2:
              wBuf.write(m_ElementData[i]);
              break;
            case 3:
              hBuf.write(m_ElementData[i]);
              break;
            // Digits after a fourth comma mark the data invalid.
            default:
              errorFlag = true;
              break;
          }
      }
      if ((i >= (dataSize - 1)) || (errorFlag == true)) {
        finished = true;
      }
      i++;
    }

    if ((subcntr == 0) || (subcntr > 3)) {
      errorFlag = true;
    }
    if (errorFlag) {
      return (null);
    } else {
      Integer xInt = (new Integer(xBuf.toString()));
      Integer yInt = new Integer(yBuf.toString());
      Integer wInt = new Integer(wBuf.toString());
      Integer hInt = new Integer(hBuf.toString());
      int x, y, w, h;
      x = xInt.intValue();
      y = yInt.intValue();
      w = wInt.intValue();
      h = hInt.intValue();
      return (new java.awt.Rectangle(x, y, w, h));
    }
  }

  /**
   * getVector - get the element data as a Vector.
   *
   * @return Vector
   */

  public java.util.Vector getVector() {
    java.util.Vector vector = new java.util.Vector();
    boolean finished = false;
    boolean errorFlag = false;
    int subcntr = 0, i = 0, openBrk = 0;

    int dataSize = m_ElementData.length;
    ByteArrayOutputStream xBuf = new ByteArrayOutputStream();
    while (finished == false) {
      switch (m_ElementData[i]) {
        case 40:
          break;
        // The last number is added at ')' only if at least one digit was read, so "()" gives an
        // empty vector. "(1,2,3)" gives [1,2,3].
        case 41:
          if (openBrk != 0) {
            vector.addElement(new Integer(xBuf.toString()));
          }
          break;
        case 44:
          vector.addElement(new Integer(xBuf.toString()));
          xBuf = new ByteArrayOutputStream();
          break;
        default:
          switch (subcntr) {
            case 0:
              openBrk = 1;
              xBuf.write(m_ElementData[i]);
              break;
            default:
              errorFlag = true;
              break;
          }
      }
      if ((i >= (dataSize - 1)) || (errorFlag == true)) {
        finished = true;
      }
      i++;
    }
    if (errorFlag) {
      return (null);
    } else {
      return (vector);
    }
  }

  /**
   * getPoint - get the element data as a Point.
   *
   * @return Point
   */

  public java.awt.Point getPoint() {
    boolean finished = false;
    boolean errorFlag = false;
    int i = 0, subcntr = 0;
    int dataSize = m_ElementData.length;

    ByteArrayOutputStream xBuf = new ByteArrayOutputStream();
    ByteArrayOutputStream yBuf = new ByteArrayOutputStream();

    // "(0,0)" is 5 bytes, the shortest valid form.
    if (dataSize < 5) {
      finished = true;
      errorFlag = true;
    }

    while (finished == false) {
      switch (m_ElementData[i]) {
        case 40:
          break;
        case 41:
          break;
        case 44:
          subcntr++;
          break;
        default:
          switch (subcntr) {
            case 0:
              xBuf.write(m_ElementData[i]);
              break;
            case 1:
              yBuf.write(m_ElementData[i]);
              break;
            default:
              errorFlag = true;
              break;
          }
      }
      if ((i >= (dataSize - 1)) || (errorFlag == true)) {
        finished = true;
      }
      i++;
    }

    // Exactly one comma is required.
    if ((subcntr == 0) || (subcntr > 1)) {
      errorFlag = true;
    }
    if (errorFlag) {
      return (null);
    } else {
      Integer xInt = (new Integer(xBuf.toString()));
      Integer yInt = new Integer(yBuf.toString());
      int x, y;
      x = xInt.intValue();
      y = yInt.intValue();
      return (new java.awt.Point(x, y));
    }
  }


  /**
   * equals - check to see if two Elements are the same by comparing the tag
   * and values.  We use a direct compare of the element tags and values and NOT
   * a compare to see if the second Elements tag and values are a subset of the
   * first.
   *
   * @param obj
   * @return boolean
   */
  public boolean equals(Object obj) {
    boolean result = false;
    if ((obj != null) && (obj instanceof Element)) {
      Element ele = (Element) obj;
      // Tag and data are compared as whole strings, so both must match exactly.
      if (this.getElementTag().equals(ele.getElementTag()) && this.getElementData().equals(ele.getElementData())) {
        result = true;
      }
    }
    return (result);
  }
}
