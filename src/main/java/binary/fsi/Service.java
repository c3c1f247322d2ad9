package binary.fsi;

import java.io.IOException;
import java.util.Vector;

/**
 * The Service interface declares the functions implemented by a service.  Functions
 * that are asynchronous will pass back an object described with the FSIReceiver interface
 */
public interface Service extends FSILoadable{
    /**
     * Masks for the readType and writeType arguments, combined with |. For example, READ_OPERATION
     * | WRITE_OPERATION is 3, and all three together give 7.
     */
    public final static int READ_OPERATION = 0x00000001;  // used as a bit mask to indicate operation
    public final static int WRITE_OPERATION = 0x00000002;  // used as a bit mask to indicate operation
    public final static int PROCESS_OPERATION = 0x00000004; // used as a bit mask to indicate operation
    // Above is used in with the advanced flow control method modes to
    // indicate the desired action of the calling program
    
    // Relatively simple info about this service

    /**
     * Returns a list of the data classes that this service supports
     */
    public Vector getServiceTypes();

    /**
     * name: writeData
     *
     * description: given a data object, will immediately have that data written
     *              onto the underlying device
     *
     * notes: This is not thread compatible, nor does it have a representation in the FSIReceiver interface
     */
    public void writeData(Object stuffToWrite) throws IOException;

    /**
     * name: getDataOfType
     *
     * description: Return the items that are of the given DataType, this
     *              is a synchronous operation
     */
    public Object getDataOfType(int readType, Class wantedDataType) throws IOException;

    /**
     * name: getItemByID
     *
     * description: This will return a specific data file on the service
     *
     * notes: This is synchronous
     */
    public Object getItemByID(int readType, int fileID) throws IOException;

    /**
     * name: deleteData
     *
     * description: deletes the given item from the service
     *
     * notes: This is synchronous
     */
    public void deleteData(int writeType, int fileID) throws IOException;


    // Delegation of processing
    public Object processData(Object dataToProcess) throws FSICannotProcessException;

    // ----- session-enablers -------

    /**
     * name: writeData
     *
     * description: Expects the SaveLock to contain data to be written into
     *              the service
     */
    public void writeData(int writeType, SaveLock data, int msgID, FSIReceiver receiver) throws IOException;

    /**
     * name: getDataOfType
     *
     * description: Sends the items that are of the given DataType to the receiver
     */
    public void getDataOfType(int readType, int msgID, Class wantedDataType, FSIReceiver selectionToReceiveData) throws IOException;

    /**
     * name: getItemByID
     *
     * description: This will return a specific data file on the service
     */
    public void getItemByID(int readType, Object fileID, SaveLock selectionToReceiveData, int msgID, FSIReceiver receiver) throws IOException;

    /**
     * name: deleteData
     *
     * description: deletes the given item from the service
     */
    public void deleteData(int writeType, SaveLock fileToDelete, int msgID, FSIReceiver receiver) throws IOException;

    
}
