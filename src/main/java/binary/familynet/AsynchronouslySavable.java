/*
 * Provides a base for objects saved in the background: a blocking write lock, a dirty flag, track
 * IDs and a parent link that a saver queries. startWriting and finishWriting must be paired around
 * each write. getDirtyParts and getSavingParts report only this object; Bulletin replaces the
 * saving query with one that collects its pages.
 */
package binary.familynet;

import binary.fsi.SaveLock;

import netscape.util.Vector;

public class AsynchronouslySavable implements SaveLock {

	protected boolean writing = false;
	/**
	 * Starts true, so a new object counts as dirty until setDirty(false).
	 */
	private boolean dirty = true;
	private int trackID = 0;
	private int parentTrackID = 0;
	private int theSizeToSave = 0;
	private Object theParent = null;

	public AsynchronouslySavable() {
		
	}
	
	public synchronized void startWriting() {
		// Loops so that a woken thread rechecks the flag; an interrupt is ignored and the wait
		// resumes.
		while (writing) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		writing = true;
	}
	
	public synchronized void finishWriting() {
		writing = false;
		notify();
	}
	
	public boolean isCacheable() {
		return false;
	}

	public boolean getDirty() {
    	return dirty;
	}

	public void setDirty(boolean theFlag) {
		dirty = theFlag;
	}

	public int getTrackID() {
		return trackID;
	}

	public void setTrackID(int theValue) {
		trackID = theValue;
	}

	public int getParentTrackID() {
		return parentTrackID;
	}

	public void setParentTrackID(int theValue) {
		parentTrackID = theValue;
	}
	
	public Vector getDirtyParts(int theParentTrackID) {
		if (theParentTrackID > 0) setParentTrackID(theParentTrackID);
		Vector answer = new Vector();
		if (getDirty()) answer.addElement(this);
		return answer;
	}

	public Vector getSavingParts() {
		Vector answer = new Vector();
		if (isWriting()) answer.addElement(this);
		return answer;
	}

	public int getSizeOfParts() {
		return theSizeToSave;
	}

	public boolean isWriting() {
		return writing;
	}

	public void setParent(Object theParent) {
		this.theParent = theParent;
	}
	public Object getParent() {
		return theParent;
	}

}
