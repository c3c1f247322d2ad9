package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.util.Enumeration;
import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * Tracks requests this customer has sent and not yet finished. Each is keyed by the registry's
 * unique request number and maps to a Vector of [saveType Integer, saved object].
 */
public abstract class OMPCustomer implements FSIReceiver, RequestTypes {

    private Hashtable outstandingRequests = new Hashtable();

    protected ServiceRegistry serviceRegistry;
    protected Service OMP;
    Member currentMember;


    public OMPCustomer()  {
	serviceRegistry = ((MainApp)
	Application.application()).getServiceRegistry();
	OMP = serviceRegistry.getServiceByName("OMPService");
	currentMember = serviceRegistry.getMemberDirectory().getCurrentMember();
    }


    // Save the request in the outstandingRequests hashTable.
    // Outstanding Request table is set with the uniqueRequestNumber
    // from the serviceRegistry as the key.
    // The table contains a vector in which position 0 contains the 
    // saveType and position 1 contains the object to be saved

    protected int saveRequest(int saveType, Object saveObject) {

	// A number already in the table would have its entry replaced by put.
	int uniqueRequestNumber = serviceRegistry.getUniqueRequestNumber();
	Vector requestSpecificInfo = new Vector();
	requestSpecificInfo.addElement(new Integer(saveType));
	requestSpecificInfo.addElement(saveObject);
	outstandingRequests.put(new Integer(uniqueRequestNumber),
			        requestSpecificInfo);
	return uniqueRequestNumber;

    }



    /**
     * Removing a number that is not in the table does nothing.
     */
    protected void removeRequestFromTable(int theRequest) {

	Integer requestKey = new Integer(theRequest);
	if (this.outstandingRequests.containsKey(requestKey)) {
	    this.outstandingRequests.remove(requestKey);
	}

    }


    // Return true if there is a pending request of the given saveType.
    // Need to ignore the current request, since we don't care if it is
    // the only request still pending, only if there are other requests.
    protected boolean requestPending(int saveType, int uniqueRequestNumber) {

	Enumeration requestEnum;
	Integer currentKey;
	boolean theResponse = false;
	Integer requestKey = new Integer(uniqueRequestNumber);

	requestEnum = this.outstandingRequests.keys();
	while (requestEnum.hasMoreElements()) {
	    currentKey = (Integer) requestEnum.nextElement();
	    // Every key is compared and the loop does not stop at the first match. The result is true
	    // if any other entry has the given type.
	    if (currentKey.equals(requestKey)==false) {
		Vector theVector = (Vector) this.outstandingRequests.get(
							    currentKey);
		if (((Integer) theVector.elementAt(0)).intValue()==saveType) {
		    theResponse = true;
		}
	    }

	}
	return theResponse;

    }



    // Return true if there is a pending request of one of the save types.
    protected boolean saveInProgress() {
	boolean otherRequestPending = false;

	// The six request types that count as a save in progress. Adding a save type means growing
	// this array and the loop bound together.
	int saveReqs[] = new int[6];
	saveReqs[0] = SAVE_PAGE_REQUEST;
	saveReqs[1] = SAVE_BULLETIN_REQUEST;
	saveReqs[2] = MODIFY_BULLETIN_REQUEST;
	saveReqs[3] = CHANGE_PAGENUM_REQUEST;
	saveReqs[4] = MODIFY_PAGE_REQUEST;
	saveReqs[5] = SAVE_PART_REQUEST;

	// Stops at the first type with a pending request. Passing 0 excludes no request unless one was
	// numbered 0.
	for (int i=0;((!otherRequestPending&&(i<6)));i++) {
	    otherRequestPending = requestPending(saveReqs[i],0);
	}

	return otherRequestPending;

    }


    /**
     * Returns null for an unknown number.
     */
    protected Vector getRequestInfo(int theRequestNumber) {

	Integer theKey = new Integer(theRequestNumber);
	return (Vector) this.outstandingRequests.get(theKey);

    }


    /**
     * Counts entries of every type, not just saves, including the caller's own request if it is
     * still in the table.
     */
    protected boolean lastSaveRemaining() {

	boolean theResponse=false;
	if (this.outstandingRequests.size()==1) {
	    theResponse = true;
	}
	return theResponse;

    }


    public abstract boolean isReceptive();


    public abstract void Notify(int clientID, String banner, Object object);


}
