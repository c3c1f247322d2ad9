/*
 * Loads each jar in the services directory, takes the class it names, and files it as a service or
 * feature by the interfaces it declares. Plain entries are kept as Class objects and instantiated
 * anew on each lookup, while persistent ones are instantiated once at load time and shared. Every
 * lookup hands the object this registry through setRegistry. The registry also holds the Cache and
 * the member directory, and issues request numbers.
 */
package binary.fsi;

import binary.familynet.Member;
import binary.familynet.MemberDirectory;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ServiceRegistry {

    // For getService requests
    public static int READ_ONLY = 0;
    public static int WRITE_ONLY = 1;
    public static int READ_WRITE = 2;

    // Used to determine class types
    private static int NOT_LOADABLE = 0;
    /**
     * checkClass sums these: SERVICE or FEATURE for the main interface plus 10 for FSIPersistent,
     * so a persistent service scores 11 and a persistent feature 12.
     */
    private static int SERVICE = 1;
    private static int FEATURE = 2;
    private static int PERSISTENT_SERVICE = SERVICE+10;
    private static int PERSISTENT_FEATURE = FEATURE+10;

    /**
     * Entries here and in featureList are either a Class or a ready instance; lookups tell them
     * apart with instanceof.
     */
    private Vector serviceList = new Vector();
    private Vector featureList = new Vector();
    private JarLoader loader = null;
    private MemberDirectory memberDir;
    private int requestNumber = 0;
    private File serviceDirectory;
    private Cache cache;


    public ServiceRegistry(JarLoader loader) {
	this.loader = loader;
	File relativeServiceDirectory = new File("./services/");
	// If the canonical path fails, the error is printed, nothing is loaded, and serviceDirectory
	// and cache stay null.
	try {
	    serviceDirectory = new File(relativeServiceDirectory.getCanonicalPath());
	    cache = new Cache();
	    LoadServices();
	} catch (IOException ioe) {
	    System.out.println("io Exception trying to create the service Directory");
	}
    }

	private void LoadServices(){
		String []fileList = null;
		fileList = serviceDirectory.list();
		// list returns null when the path is not a readable directory, which is treated as zero
		// files.
		int numfiles = (fileList == null) ? 0 : fileList.length;
		String fileName;
		Class newClass = null;
		for(int i = 0; i< numfiles; i++) {
			fileName = fileList[i];

			try {
				// loadService opens the file as a jar, adds it to the loader's search list and
				// loads the class named in its service_class.txt; any exception skips only this
				// file.
				Object returnObj = loader.loadService(getServiceDir(), fileName);
				int loadedType = checkClass((Class)returnObj);
                                // Any other score, such as 0 or 3 for a class declaring both
                                // Service and FSIFeature, drops the class.
                                if (loadedType == SERVICE){
                                    serviceList.addElement(returnObj);
                                }
                                else if (loadedType == FEATURE){
                                    featureList.addElement(returnObj);
                                }
                                else if (loadedType == PERSISTENT_SERVICE){
                                    // Instantiated once here, so later lookups all return this
                                    // same object.
                                    serviceList.addElement(((Class)returnObj).newInstance());
                                              
                                }
                                else if (loadedType == PERSISTENT_FEATURE){
                                    featureList.addElement(((Class)returnObj).newInstance());
                                }
			} catch (Exception ee) {
			}
		} // end for

                // Some debug info
		System.out.println("Loaded services: "+serviceList.toString());
		System.out.println("Loaded external features: "+featureList.toString());
		
	}  // end of method LoadServices
	
    //----------------------------------------------------------------

    /* Returns the desired service for the given call or NULL */
    public Service getService(Class serviceType, int readWrite) {
        // Collects every service whose type list holds serviceType exactly (equals, not
        // subclasses) and returns the first in load order, or null if none match.
        Vector matchingServices = new Vector();
        Service chosenService = null;
        Enumeration services = serviceList.elements();
        try {

	    while (services.hasMoreElements()) {
                Object serviceEntry = services.nextElement();
                Service serviceCandidate;
                // A Class entry yields a new instance per call, so non-persistent services keep no
                // state between lookups.
                if (serviceEntry instanceof Class)
                    serviceCandidate = (Service) ((Class) serviceEntry).newInstance();
                else
                    serviceCandidate = (Service) serviceEntry;
		serviceCandidate.setRegistry(this);
                Vector dataTypesList = serviceCandidate.getServiceTypes();
                Enumeration dataTypes = dataTypesList.elements();
                do {
                    Class returnDataType = (Class) dataTypes.nextElement();
                    if (returnDataType.equals(serviceType)) {
                        matchingServices.addElement(serviceCandidate);
                    }
                } while (dataTypes.hasMoreElements());
                
	    }
        }   catch (IllegalAccessException iae) {
        }  catch (InstantiationException ie) {
        }
		
        if (!matchingServices.isEmpty())
            chosenService = (Service) matchingServices.firstElement();
        return (chosenService);
	    
    }   // end getService method



    /**
     * Name getServiceByName
     *
     * Description: This returns a reference to the service with the given
     *              name
     */
    public Service getServiceByName(String serviceName){

	Service chosenService = null;
	Enumeration services = serviceList.elements();
        try {
	    // The scan does not stop on a match, so if several services share a name the last one in
	    // load order is returned.
	    while(services.hasMoreElements()){
		Service serviceCandidate = null;

		Object serviceEntry = services.nextElement();
		if ( serviceEntry instanceof Class) {
		    Class serviceClass = (Class) serviceEntry;
		    serviceCandidate = (Service) serviceClass.newInstance();
		}
		else
		    serviceCandidate = (Service) serviceEntry;

		String testName = serviceCandidate.getName();
		
		if (testName.equals(serviceName)){
		    chosenService = serviceCandidate;

		    serviceCandidate.setRegistry(this);
		}
	    }
            return(chosenService);
	}
        catch (IllegalAccessException iae) {
        }
	catch (InstantiationException ie){
        }

	// Reached only when instantiating a Class entry throws; the scan stops and returns any match
	// found so far, possibly null.
	return(chosenService);
    }


    public FSILoadable[] getLoadedFeatures(){
	// A slot stays null when creating its instance throws, so callers must allow null elements.
	FSILoadable[] features = new FSILoadable[featureList.size()];
	for(int i=0; i <featureList.size(); i++) {
            try {
                Object feature = featureList.elementAt(i);
                if (feature instanceof Class) { // Is a class, not an instance yet
                    features[i] = (FSILoadable) ((Class)feature).newInstance();
                }
                else features[i] = (FSILoadable)feature;
                // cast it as an FSILoadable in case it's a feature/service loaded and was added to a class
                features[i].setRegistry(this);
            } catch (IllegalAccessException iae) {
            } catch (InstantiationException ie) {
            }
	}
        return(features);
    }
    
        
	
    /**
     * Only directly declared interfaces are seen, matched by name suffix; a class declaring
     * Service and FSIPersistent scores 1 + 10 = 11. A null class, one with no interfaces, or one
     * whose getInterfaces throws NoClassDefFoundError scores 0.
     */
    private int checkClass(Class serviceCandidate){
	int loadableType = NOT_LOADABLE;
	if (serviceCandidate != null) {
            try {
                int numInterfaces = 0;
                Class []interfaceList = serviceCandidate.getInterfaces();
                numInterfaces = interfaceList.length;
                if (numInterfaces > 0) {
                    for(int i = 0; i < numInterfaces; i++) {
                        String interfaceName = interfaceList[i].getName();
                        if (interfaceName.endsWith("Service")){
                            loadableType += SERVICE;
                        }
                        else if(interfaceName.endsWith("FSIFeature")){
                            loadableType += FEATURE;
                        }
                        else if(interfaceName.endsWith("FSIPersistent")){
                            loadableType += 10; // Bump the loadableType up to mark it as persistent
                        }
                    } // for numInterfaces
                    return(loadableType);
                } 
            } catch (NoClassDefFoundError ncdfe) {
            }
        }// end null == serviceCandidate
        return(loadableType);
    } // end of checkClass



    /**
     * Post-increment: the first call returns 0, then 1, 2 and so on for this registry's life.
     */
    public int getUniqueRequestNumber(){
	return(requestNumber++);
    }

    
    /**
     * Also the jar source for LoadServices; null if resolving the path failed.
     */
    public File getServiceDir(){
	return serviceDirectory;
    }
	
    public Cache getCache(){
	return cache;
    }

    /**
     * setMemberDirectory must be called before this and the other member lookups, since memberDir
     * starts null.
     */
    public final Member getCurrentMember() {

	return memberDir.getCurrentMember();

    }

	public final MemberDirectory getMemberDirectory(){
		return memberDir;
	}
    public final void setMemberDirectory(MemberDirectory dir) {
	this.memberDir = dir;
    }

    /**
     * Name: getMemberforID
     *
     * Description: Returns the member for the given id
     */
    public Member getMemberforID(int id) {
        return memberDir.getMember (id);
    }

    /**
     * Name: getCurrentGroupID
     *
     * Description: returns the group ID of the current user
     */
    public int getCurrentGroupID(){
        return memberDir.getGroupID();
    }

}
