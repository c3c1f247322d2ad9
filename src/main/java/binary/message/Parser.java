/*
 * Builds a tree of aggregates and elements in a Message from a tagged text stream. parse hands the
 * stream to parseContent, which pulls bytes through readStream's buffer and keeps the current byte
 * in m_CurChar, so parseTag, skipSpace and parseElementData each start where the last step
 * stopped. A tag followed by another tag opens an aggregate and raises the level, an end tag
 * lowers it, and any other tag becomes an element whose data runs to the next '<'.
 */
package binary.message;

import binary.exceptions.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Parser {

	/**
	 * Its value 4 lies outside the TagTypes codes 0 to 3, so it cannot be taken for one of them.
	 */
	static final int ENDTAG = 4;
	static final int POINTORRECT = 4;
	public static final int AVGTAGSIZE = 20;
	Message m_Message = null;
	InputStream m_InputStream = null;
	/**
	 * parseTag sets this only on '/', so parseContent must clear it after each end tag or the next
	 * tag would still read as an end tag.
	 */
	int m_CurTagType = 0;
	int m_ElementType = 0;
	/**
	 * Each parse method starts on the byte held here and leaves it on the first byte it did not
	 * consume.
	 */
	int m_CurChar;
	long m_StreamPos = 0L;
	/**
	 * Nesting depth given to each new node; each end tag lowers it by one.
	 */
	int m_AggregateLevel = 0;

	// to read bytewise from the inputstream this is the buffer:
	byte[] m_StreamBuffer = new byte[4096];
	int m_BufferPos = 0;
	int m_BufferSize = 0;

	boolean m_bInputStreamFinished = false;

	/**
	 * Stops on the first byte that is not tab, space, CR or LF, or at end of stream; a CR right
	 * after an LF is taken as part of the same break.
	 */
	void skipSpace() throws IOException {
		while (true) {
			if (m_bInputStreamFinished) {
				return;
			} else {
				switch (m_CurChar) {
				case '\t':
				case '\r':
				case ' ':
					m_CurChar = readStream();
					break;
				case '\n':
					m_CurChar = readStream();
					if (m_CurChar == '\r') {
						if (m_bInputStreamFinished) {
							return;
						} else {
							m_CurChar = readStream();
						}
					}
					break;
				default:
					return;
				}
			}
		}
	}

	int getElementType() {
		int elementType = 0;
		switch (m_CurChar) {
		case '%':
			elementType = Element.BINARY;
			break;
		default:
			elementType = Element.ASCII;
			break;
		}
		return elementType;
	}

	/**
	 * Collects data up to the '<' that ends it, leaving m_CurChar on that '<' for the next tag.
	 * For binary data the '%' is dropped but the length field is kept, its spaces counting toward
	 * its width without being parsed. Example: length 3 and data "a<b<": the length is parsed on
	 * 'a', then 'a', '<' and 'b' count it down to 0, so only the last '<' ends the element. Null
	 * means the stream ended first or the length was not a number.
	 */
	ByteArrayOutputStream parseElementData() throws IOException {
		ByteArrayOutputStream BOS = null;
		ByteArrayOutputStream lengthDigits = null;

		boolean done = false;
		boolean error = false;
		int binElemLen = 0;
		int cnt = 0;

		m_ElementType = getElementType();

		if (m_ElementType == Element.BINARY) {
			m_CurChar = readStream();
		}

		if (m_ElementType != Element.UNKNOWNELEMENT) {
			BOS = new ByteArrayOutputStream(256);
			lengthDigits = new ByteArrayOutputStream(Element.INTLEN);
			while (!done) {
				if (!m_bInputStreamFinished) {
					switch (m_CurChar) {
					case '<':
						// Data whose first byte is '<' reaches here before the length has been
						// parsed.
						if (m_ElementType == Element.BINARY && cnt == Element.INTLEN && BOS.size() == Element.INTLEN) {
							binElemLen = parseBinaryLength(lengthDigits.toString()); // binary data may start with '<'
						}
						if (binElemLen == 0) {
							done = true;
						} else {
							if (binElemLen > 0) {
								--binElemLen;
							}
							BOS.write(m_CurChar);
							m_CurChar = readStream();
						}
						break;
					default:
						// binary data: the first 8 characters hold its length,
						// so a '<' inside the data does not end the element
						if (m_ElementType == Element.BINARY) {
							if ((cnt == Element.INTLEN) && (binElemLen == 0)) {
								binElemLen = parseBinaryLength(lengthDigits.toString());
								if (binElemLen < 0) {
									error = true;
									done = true;
									break;
								}
							} else if (cnt < Element.INTLEN) {
								if (m_CurChar != ' ') {
									lengthDigits.write(m_CurChar);
								}
								++cnt;
							}
						}
						if (binElemLen > 0) {
							--binElemLen;
						}

						BOS.write(m_CurChar);
						m_CurChar = readStream();
						break;
					}
				} else {
					error = true;
					break;
				}
			}

			if (error) {
				m_ElementType = Element.UNKNOWNELEMENT;
				return null;
			}
		}

		return (BOS);

	}

	/**
	 * Returns -1 when the text is not an int, such as a length field of only spaces.
	 */
	private static int parseBinaryLength(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	/**
	 * Returns the bytes between '<' and '>', keeping any '/', with m_CurChar left on the byte
	 * after '>'; a space or end of stream before '>' yields null.
	 */
	ByteArrayOutputStream parseTag() throws IOException {
		ByteArrayOutputStream BOS = null;
		boolean error = false;
		boolean done = false;

		BOS = new ByteArrayOutputStream(AVGTAGSIZE);
		while (!done) {
			if (m_bInputStreamFinished) {
				error = true;
				break;
			}
			int ch = this.m_CurChar;
			switch (ch) {
			case '/':
				m_CurTagType = ENDTAG;
				BOS.write(ch);
				this.m_CurChar = readStream();
				break;
			case ' ':
				m_CurTagType = TagTypes.UNKNOWNTAG;
				error = true;
				done = true;
				break;
			case '>':
				this.m_CurChar = readStream();
				done = true;
				break;
			default:
				if (ch != '<') {
					BOS.write(ch);
				}
				this.m_CurChar = readStream();
				break;
			}
		}

		if (error) {
			m_CurTagType = TagTypes.UNKNOWNTAG;
			return null;
		}

		return (BOS);
	}

	/**
	 * Refills loop because read may return fewer bytes than asked; a read that finds no bytes at
	 * all sets m_BufferSize to -1 and marks the stream finished. Bytes come back sign-extended, so
	 * values above 127 are negative.
	 */
	int readStream() throws IOException {
		if (m_BufferPos == m_BufferSize) {
			int missingBytes = 4096;
			int readBytes = 0;
			m_BufferSize = 0;
			while ((readBytes != -1) && (missingBytes > 0)) {
				readBytes = m_InputStream.read(m_StreamBuffer, m_BufferSize,
						missingBytes);
				if (readBytes == -1) {
					if (m_BufferSize == 0) {
						m_BufferSize = -1;
					}
				} else {
					missingBytes -= readBytes;
					m_BufferSize += readBytes;
				}
			}
			m_StreamPos += m_BufferSize;
			m_BufferPos = 0;

		}
		if (m_BufferSize == -1) {
			m_bInputStreamFinished = true;
		}
		return (m_StreamBuffer[m_BufferPos++]);
	}

	void parseContent() throws IOException {
		ByteArrayOutputStream tag = null;

		m_CurChar = readStream();

		while (true) {
			if (m_bInputStreamFinished) {
				break;
			}
			switch (m_CurChar) {
			case '<':
				tag = parseTag();
				if (tag == null) {
					throw new IOException("Invalid Tag found in Stream");
				}
				// The next non-space byte decides the kind of tag: another '<' means this tag
				// opens an aggregate.
				skipSpace();
				if (m_CurTagType == ENDTAG) {
					--m_AggregateLevel;
					m_CurTagType = TagTypes.UNKNOWNTAG;
				} else /* aggregate found */if (m_CurChar == '<') {
					TagTypes aggregate = null;
					m_CurTagType = TagTypes.AGGREGATE;
					aggregate = new Aggregate(tag);
					aggregate.setLevel(m_AggregateLevel);
					m_Message.addToLastParent(aggregate);
					m_AggregateLevel++;
				}
				// element found
				else {
					m_CurTagType = TagTypes.ELEMENT;
					Element element = null;
					ByteArrayOutputStream data = parseElementData();
					if (data == null) {
						throw new IOException("Invalid Element Data");
					}
					// new Element through tag and data:
					element = new Element();
					element.setTagType(TagTypes.ELEMENT);
					element.setElementType(m_ElementType);
					element.setElementData(tag, data);
					element.setLevel(m_AggregateLevel);
					m_Message.addToLastParent(element);

					m_ElementType = Element.UNKNOWNELEMENT;
					m_CurTagType = TagTypes.UNKNOWNTAG;

					break;
				}
				break;
			default:
				m_CurChar = readStream();
				break;
			}
		}
	}

	/**
	 * Closes the stream whether parsing succeeds or fails, logging an IOException through
	 * Debug.out before rethrowing it; a null stream leaves the message untouched.
	 */
	public void parse(Message msg, InputStream is) throws IOException {
		m_Message = msg;
		m_InputStream = is;
		m_bInputStreamFinished = false;
		if (m_InputStream != null) {
			try {
				parseContent();
			} catch (IOException ex) {
				Debug.out("parse IOException", 1);
				throw ex;
			} finally {
				is.close();
			}
		}
	}

}
