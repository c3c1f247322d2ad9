/*
 * Node of the message tree: m_Next and m_Back link tags on one level, m_Parent and m_Child link a
 * node to the levels above and below, and m_TagType says whether it is an aggregate, an element or
 * unknown. Parser sets the level of each node it builds.
 */
package binary.message;

import java.io.Serializable;

public class TagTypes implements Serializable {

	static final int UNKNOWNTAG = 0;
	static final int AGGREGATE = 1;
	static final int ELEMENT = 2;
	static final int LASTTYPE = 3;

	int m_TagType = UNKNOWNTAG;
	/**
	 * Nesting depth, where 0 is the outermost level.
	 */
	int m_Level = 0;

	/** Tags on same Level */
	public TagTypes m_Next = null;
	public TagTypes m_Back = null;

	/*
	 * tags go downwards, Parent and Child are needed for deleting and inserting
	 * subcomponents of the aggregate
	 */
	public TagTypes m_Parent = null;
	public TagTypes m_Child = null;

	/**
	 * Payload of any type; this class only stores and returns it.
	 */
	private Object m_DataObject = null;

	public TagTypes() {
		super();
	}

	public void setNext(TagTypes next) {
		m_Next = next;
	}

	public TagTypes getNext() {
		return m_Next;
	}

	public void setBack(TagTypes back) {
		m_Back = back;
	}

	public TagTypes getBack() {
		return m_Back;
	}

	public void setChild(TagTypes child) {
		m_Child = child;
	}

	public TagTypes getChild() {
		return m_Child;
	}

	public void setParent(TagTypes parent) {
		m_Parent = parent;
	}

	public TagTypes getParent() {
		return m_Parent;
	}

	public void setTagType(int type) {
		m_TagType = type;
	}

	public int getTagType() {
		return m_TagType;
	}

	public boolean isAggregate() {
		return m_TagType == AGGREGATE;
	}

	public boolean isElement() {
		return m_TagType == ELEMENT;
	}

	/**
	 * A new node reports true here until setTagType is called, since m_TagType starts as
	 * UNKNOWNTAG.
	 */
	public boolean isUnknown() {
		return m_TagType == UNKNOWNTAG;
	}

	public void setLevel(int level) {
		m_Level = level;
	}

	public int getLevel() {
		return m_Level;
	}

	public void setDataObject(Object data) {
		m_DataObject = data;
	}

	public Object getDataObject() {
		return m_DataObject;
	}

}
