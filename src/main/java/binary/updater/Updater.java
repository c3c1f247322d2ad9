package binary.updater;

import binary.DBConnect.IPInfo;
import binary.familynet.LoaderSettable;
import binary.familynet.OKDialog;
import binary.fsi.JarLoader;
import binary.security.utils.SecurityUtilities;
import binary.security.utils.ServerPublicKey;
import binary.updatermessages.BrandInfo;
import binary.updatermessages.SignedDataLogon;
import binary.updatermessages.Version;
import binary.updatermessages.VersionInfo;
import binary.updatermessages.VersionResponse;

import java.awt.Cursor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import netscape.application.Application;
import netscape.application.Size;
import netscape.application.Window;
import netscape.application.WindowOwner;

/**
 * Runs before the main application: asks the authentication server whether an update exists,
 * downloads and verifies it, merges it into FamilyNet.jar, then loads binary.familynet.MainApp
 * through the JarLoader.
 */
public class Updater extends Application implements AppLauncher, WindowOwner {
    // The following byte array will store the actual file SIG
    private byte updateFileSig[] = null;

    // The URL of the updated File
    private URL updateFileURL = null;

    private InstallDialog theDialog = null;

    // SHA/DSA digest variables
    private Signature dsa = null;

    private ServerPublicKey servPubKey = null;
    private JarLoader loader;

    // The names of the downloaded update JAR file and the merged JAR file
    private static final String UPDATE_FILE_NAME = "update.jar";
    private static final String TEMP_FILE_NAME = "temp.jar";

    // Port used by Authentication Servers to send/receive information.
    private static final int AUTHENTICATION_PORT = 4096;
    private static final String AUTH_SERVLET_NAME = "/servlet/AuthenticateServlet";

    public Updater() throws NoSuchAlgorithmException, IllegalAccessError, Throwable
        {
	    // Create and show the install dialog.
	    theDialog = new InstallDialog(this);
	    theDialog.setOwner(this);
	    theDialog.show();

	    // The wait cursor stays on the dialog through the update check and download.
	    theDialog.rootView().setOverrideCursor(Cursor.WAIT_CURSOR);
	    theDialog.updateMessage("Initializing connection . . .");

	    // Initialize the DSA signature variable
	    dsa = Signature.getInstance("SHA/DSA");

	    // Create the public key to be used in authenticating the downloaded files
	    try
		{
		    servPubKey = new ServerPublicKey();
		}
	    catch (IllegalAccessError iae)
		{
		    System.err.println("Updater.constructor:  IllegalAccessError.");
		    OKDialog okd = new OKDialog("Starting PeoplePost", "Access error.  If you have renamed or moved the installed PeoplePost directory, you must restore it to its original name and location or re-install PeoplePost.");
		    // System.exit does not return normally; the rethrow only keeps the constructor from
		    // completing with a null servPubKey should exit return.
		    System.exit(-1);
		    throw iae;
		}
	    catch (Throwable t)
		{
		    System.err.println("Updater.constructor:  Throwable exception encountered for the Server public key.");
		    t.printStackTrace();
		    OKDialog okd = new OKDialog("Starting PeoplePost", "An error occurred.  If you have renamed or moved the installed PeoplePost directory, you must restore it to its original name and location or re-install PeoplePost.");
		    System.exit(-1);
		    throw t;
		}
	}

    /**
     *  Sets the JarLoader with which to call FamilyNet.
     *  @param loader A JarLoader to set.
     */
    public void setLoader(JarLoader loader) {
	this.loader = loader;
    }

    // Check for an available update.  If available download it, then replace the current PeoplePost jar
    void updateApp() throws IOException 
	{
	    theDialog.updateMessage("Checking for updates . . .");

	    // Contact the server and get the file information, if available
	    getUpdateFileInfo();
	    
	    // A null URL means the server reported no update, so the current jar is launched
	    // unchanged.
	    if (updateFileURL != null) 
		{
		    // download the new file into the UPDATE_FILE_NAME file
		    downloadFile(updateFileURL, UPDATE_FILE_NAME, updateFileSig);
		    
		    // merge FamilyNet jars 
		    mergeFamilyNetJars();
		    
		    // Delete the main jar file and rename the merged file to be the main jar file.
		    replaceMainJar();
		}
	}

    /**
     * merges the jar files containing FamilyNet classes and resources
     */
    public void mergeFamilyNetJars() {
	try {
	    // set up the current and update jar files.
	    ZipFile currentJarFile = new ZipFile("FamilyNet.jar");
	    ZipFile updateJarFile = new ZipFile(UPDATE_FILE_NAME);
	    
	    // name of the merged output file.
	    String tempFileName = TEMP_FILE_NAME;
	    
	    // copy the update's service files into the services directory.
	    int servicesAdded = updateServices(updateJarFile);
	    
	    // copy just the desired entries from both JAR files into the combined file
	    int entriesAdded = copyFamilyNetEntries(currentJarFile, updateJarFile,
						    tempFileName);
	    
	    // close the file handles
	    currentJarFile.close();
	    updateJarFile.close();

	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * merges an update JAR into an existing JAR; entries of the update replace those of the same name.
     * @param updateJar the ZipFile of the update jar; its file is deleted afterwards
     * @param existingJar the ZipFile of the existing jar; it is replaced by the merged file
     */
    private void mergeJars(ZipFile updateJar, ZipFile existingJar) throws IOException {
	String existingJarName = existingJar.getName();
	// Everything up to and including the first '.' in the whole name is kept, e.g. "lib.jar"
	// becomes "lib." and then "lib.tmp".
	String name = existingJarName.substring(0, existingJarName.indexOf(".", 0) + 1);
	name = name + "tmp";
	int entriesAdded = copyEntries(existingJar, updateJar, name);
    
	// close the file handles
	existingJar.close();
	updateJar.close();

	// delete the existing jar file and replace it with the merged file
	File mergedJarFile = new File(name);
	File currentJarFile = new File(existingJarName);
	replaceJar(mergedJarFile, currentJarFile);

	// The name stays readable after close; the downloaded .udt copy is deleted once its entries
	// are merged.
	File jar = new File(updateJar.getName());
	jar.delete();
    }
    
    // copyFamilyNetEntries
    //
    //		 Copy the desired entries from the current and update jar files into the temp jar file
    //		 In FamilyNet.jar, copy only entries that do not have the same names and are not obsolete.
    //		 In update.jar, copy all entries.
    private int copyFamilyNetEntries(ZipFile currentJarFile, ZipFile updateJarFile, String tempJarPath) throws IOException
	{
	    int entriesAdded = 0;		 // number of entries in log message

	    //		 create the output file and its zip outputstream
	    FileOutputStream fileOut = new FileOutputStream(tempJarPath);
	    ZipOutputStream zipOutStream = new ZipOutputStream(fileOut);

	    try
		{
		    // 		 copy only items that were not obsoleted (not re-placed)
		    Vector obsoleteEntries = null;
		    try {
				// obsoleteList is a serialized Vector of entry names. Any failure to read it gives
				// an empty list, so every current entry without a replacement is kept.
				obsoleteEntries = (Vector)loadObjectFromJar("obsoleteList", updateJarFile);
		    } catch(Exception e) {
				System.err.println("no obsolete list found in jar");
				obsoleteEntries = new Vector();
		    }

		    // Get and count the entries in the new update jar file
		    ZipEntry zipEntry;
		    Enumeration updateJarNames = updateJarFile.entries();
		    while (updateJarNames.hasMoreElements())
			{
			    zipEntry = (ZipEntry)updateJarNames.nextElement();
			    entriesAdded++;
			}
		    
		    // Count the entries in the old jar file that are not in the update
		    Enumeration currentJarNames = currentJarFile.entries();
		    while (currentJarNames.hasMoreElements()) 
			{
			    zipEntry = (ZipEntry)currentJarNames.nextElement();
			    String currentEntryName = zipEntry.getName();
			    // Only current entries the update does not replace are added to the progress
			    // total.
			    if ((updateJarFile.getEntry(currentEntryName)) == null) {
				entriesAdded++;
			    }
			}

		    // Set the Progress Bar to the total number of entries
		    theDialog.updateJARsInProgress(entriesAdded);
		    // Display total number of JARs in progress monitor
		    theDialog.show();
		    
		    // Reset so the progress bar and the return value count entries actually processed.
		    entriesAdded = 0;

		    // 		 copy the directory structure of the images directory onto the file system
		    Enumeration dirNames = updateJarFile.entries();
		    while (dirNames.hasMoreElements()) {
			zipEntry = (ZipEntry)dirNames.nextElement();
			if (zipEntry.getName().startsWith("images/")) {
			    // create the directories for the file system
			    String dirPath = zipEntry.getName();
			    // The search starts past "images/" (7 characters). For "images/a/b.gif" it finds
			    // '/' at 8 and creates "images/a"; the last segment is the file name, so no
			    // directory is made for it.
			    int index = dirPath.indexOf('/', 8);				
						
			    while (index > 0) {
				System.out.println("subdirectory = "+dirPath.substring(0,index));
				boolean success = createDirectory(dirPath.substring(0,index));
				index = dirPath.indexOf('/', index + 1);				
			    }
			}
		    }
		
		    // 		 we have preprocessed all the resources.  now just load the update jar files.
		    updateJarNames = updateJarFile.entries();
		    while (updateJarNames.hasMoreElements()) {
			zipEntry = (ZipEntry)updateJarNames.nextElement();
			// if directory, just skip.
			if (!zipEntry.isDirectory()) {
			    // copy the entry into the appropriate location
			    unloadEntry(zipEntry, updateJarFile, zipOutStream);
			    entriesAdded++;
			    theDialog.updateProgressBar(entriesAdded);				
			}
		    }
		    
		    // load those entries in the old jar file that were not overwritten
		    currentJarNames = currentJarFile.entries();
		    while (currentJarNames.hasMoreElements()) 
			{
			    zipEntry = (ZipEntry)currentJarNames.nextElement();
			    String currentEntryName = zipEntry.getName();
			    if ((updateJarFile.getEntry(currentEntryName)) == null) {
				// An obsolete name is dropped only when the update has no entry of that name; an
				// update entry of the same name always replaces it.
				if(obsoleteEntries.indexOf(currentEntryName) >= 0) {
					// this file is obsolete so skip it
				} else {
					copyEntry(currentJarFile, zipEntry, zipOutStream);
					entriesAdded++;
					theDialog.updateProgressBar(entriesAdded);
				}
			    }
			}
			theDialog.hideProgressBar();
		    // The stream must be closed before the jar is renamed, because closing it writes the
		    // zip directory that makes temp.jar readable.
		    zipOutStream.close();
		    return entriesAdded;
		}
	    catch (Throwable t)
		{
		    t.printStackTrace();
		    // no partial temp jar is left to replace the main jar
		    fileOut.close();
		    new File(tempJarPath).delete();
		}
	    // Reached only after a failure; the success path returns inside the try.
	    return entriesAdded;
	}
    
    /**
     * unloads single entry to the proper place: images and jar/zip files go to the file system,
	 * everything else is copied to the jar output
     * @param entry the update jar file entry to store
     * @param input the update jar file
     * @param output the zip output file (the new FamilyNet.jar)
     */
    private void unloadEntry(ZipEntry entry, ZipFile input, ZipOutputStream output) throws IOException {
	String name = entry.getName();
	// Images are written to the file system under ./images and never into the temp jar.
	if(name.startsWith("images/")) {
	    File entryFile = new File("./"+name);
	    copyEntryToFile(input, entry, entryFile);
	} else if(name.indexOf(".jar") >= 0 || name.indexOf(".zip") >= 0) {
		// merge the entries...
		File entryFile = new File(name);
		if(entryFile.exists()) {
			// create a merged jar file.
			
			String udtName = name.substring(0, name.indexOf(".", 0) + 1);
			udtName = udtName + "udt";
			entryFile = new File ("./" + udtName);
				
			copyEntryToFile(input, entry, entryFile);
			// mergeJars closes both ZipFiles, replaces the existing archive and deletes the .udt
			// file.
			mergeJars(new ZipFile(udtName), new ZipFile(name));
		} else {
			// just copy the  file to disk
			entryFile = new File("./"+entry.getName());
			copyEntryToFile(input, entry, entryFile);

		}
		
	 } else {
	    // copy the entry into the file by just copying the entry from one file to the other
	    copyEntry(input, entry, output);
	}
    }

    /**
     * copies the entries from target and source files into a new zip file; source entries take precedence
     * @param target the ZipFile whose entries are copied when not present in source
     * @param source the ZipFile whose entries are all copied
     * @param outputFileName name of the output file
     */
    private int copyEntries(ZipFile target, ZipFile source, 
							String outputFileName) throws IOException {
	int entriesAdded = 0;		 // number of entries in log message
	FileOutputStream fileOut = new FileOutputStream(outputFileName);
	ZipOutputStream zipOutStream = new ZipOutputStream(fileOut);
	try
	    {
		// copy all the entries into the new file.
		ZipEntry zipEntry;
		Enumeration sourceJarNames = source.entries();
		while (sourceJarNames.hasMoreElements())
		    {
				zipEntry = (ZipEntry)sourceJarNames.nextElement();
				if (!zipEntry.isDirectory()) {
					copyEntry(source, zipEntry, zipOutStream);
				}
		    }
	    	// load those entries in the target file that were not overwritten
		    sourceJarNames = target.entries();
		    while (sourceJarNames.hasMoreElements()) 
			{      
			    zipEntry = (ZipEntry)sourceJarNames.nextElement();
			    String currentEntryName = zipEntry.getName();
			    if ((source.getEntry(currentEntryName)) == null) {
				copyEntry(target, zipEntry, zipOutStream);
			    }
			}
		zipOutStream.close();
		// entriesAdded is never incremented here, so this always returns 0.
		return entriesAdded;
	}
	catch(Throwable t) {
	    t.printStackTrace();
	    // no partial file is left to replace the jar, and the update fails
	    fileOut.close();
	    // The partial output is removed and the error rethrown, so the existing jar is not
	    // replaced.
	    new File(outputFileName).delete();
	    throw new IOException("could not merge into " + outputFileName);
	}
    }

    /**
     * handles copying an entry to an output zip file
     * @param inputFile the input zip file to get the entry from
     * @param zipEntry the input file's zipEntry
     * @param outputStream the output stream for jar files.
     */
    private void copyEntry(ZipFile inputFile, ZipEntry zipEntry, ZipOutputStream outputStream) throws IOException
	{	
	    byte [] data = new byte[512];
	    long totalRead = 0;
	    
	    InputStream fileInputStream = inputFile.getInputStream(zipEntry);
	    
	    //	Copy the zipEntry's attributes into a new entry of the same name.
	    ZipEntry outputEntry = new ZipEntry(zipEntry.getName());
	    outputEntry.setComment(zipEntry.getComment());
	    outputEntry.setExtra(zipEntry.getExtra());
	    outputEntry.setTime(zipEntry.getTime());
	    // A STORED entry needs size and CRC before putNextEntry; both come from the source entry,
	    // and closeEntry fails if the written bytes do not match them.
	    outputEntry.setSize(zipEntry.getSize());
	    outputEntry.setCrc(zipEntry.getCrc());
	    outputEntry.setMethod(ZipOutputStream.STORED);
	    
	    // create an entry in the new file
	    outputStream.putNextEntry(outputEntry);
	    
	    int bytesRead = fileInputStream.read(data);
	    totalRead += bytesRead;
	    try 
		{
		    // Some files may not have any bytes to read.
		    //  If any exist to read, read through EOF and write to the file.
		    while (bytesRead != -1) 
			{ 
			    outputStream.write(data, 0, bytesRead);
			    bytesRead = fileInputStream.read(data);
			    totalRead += bytesRead;
			}
		}
	    catch(EOFException eofe) 
		{ 
		    // EOF is tolerated only when the byte count matches the entry's recorded size;
		    // otherwise it is rethrown.
		    if (totalRead != zipEntry.getSize())  {
				System.err.println("Updater.copyEntry: EOFException reading " + zipEntry.getName());
				throw eofe;
			}
		    System.err.println("Updater.copyEntry: EOFException when all data was read.  Continue.");
		}
	    finally 
		{
		    //  Must close each entry in the zipFile.
		    //  This allows you to add another zipEntry and the file size will not be cumulative.
		    outputStream.closeEntry();
		    fileInputStream.close();
		}
	
	}

    /**
     * copyEntryToFile copies entry from jar file to new unzipped file
     * @param inputFile the inputFile the input zip file to get the entry from
     * @param zipEntry the input file's zipEntry
     * @param outputFile the output file.
     */
    private void copyEntryToFile(ZipFile inputFile, ZipEntry zipEntry, File outputFile) throws IOException
	{
	    if(!zipEntry.isDirectory()) {
			FileOutputStream fileOut = new FileOutputStream(outputFile);
			byte [] data = new byte[512];			
			InputStream fileInputStream = inputFile.getInputStream(zipEntry);
			int bytesRead = fileInputStream.read(data);
			// Some files may not have any bytes to read.
			//  If any exist to read, read through EOF and write to the file.
			while (bytesRead != -1) { 
			    fileOut.write(data, 0, bytesRead);
			    bytesRead = fileInputStream.read(data);
			}
			fileInputStream.close();
			fileOut.close();
	    }
	    
	}

    /**
     * copies the services listed in the jar into the services directory
     * @param jarFile the jar file with service updates.
     * @return 0
     */
    private int updateServices(ZipFile jarFile) throws IOException {
	int servicesAdded = 0;
	// Services are copied only if ./services exists or can be created.
	boolean exists = createDirectory("./services");
	if(exists) {
	    try {
		// 	get names of service files
		Vector serviceNames = readInfo(jarFile, "service_info");
		Enumeration serviceNamesEnum = serviceNames.elements();
		// copy all the files into the service area
		while(serviceNamesEnum.hasMoreElements()) {
		    String file = (String)serviceNamesEnum.nextElement();
		    updateService(jarFile, file);
		}
	    } catch (NullPointerException npe) {
		System.out.println("no services");
	    }
	}
	return servicesAdded;
    }

    /* createDirectory
     * creates a directory with the appropriate name
     */
    private boolean createDirectory(String dirName) {
	boolean exists = true;
	File directory = new File(dirName);
	if (!directory.exists()) {
	    exists = directory.mkdirs();
	}
	System.out.println("Attempt to create "+dirName + 
					   " success = " + String.valueOf(exists));
	return exists;
    }

    /**
     *  vector list of services
     * @param jar the jar with services to pull out
     * @param service_file service info file name that must exist in jar
     * @return services the vector list of services
     */
    private Vector readInfo(ZipFile jar, String service_file) {
	Vector serviceVector = new Vector();
	try {
	    ZipEntry serviceEntry = jar.getEntry(service_file+".txt");
	    InputStream serviceInfo = jar.getInputStream(serviceEntry);
	    // The buffer is sized from the entry's recorded size.
	    byte[] buffer = new byte[(int)serviceEntry.getSize()];
        serviceInfo.read(buffer);
	    String serviceNames = new String(buffer);
	    // split out the ';'-terminated service names.
	    int index = 0;
	    // Each name must end with ';'. "a.txt;b.txt;" gives a.txt and b.txt; text after the last
	    // ';' is ignored, and an empty name such as in "a;;b;" ends the list.
	    int end = serviceNames.indexOf(";",0);
	    while(end > index) {
			// get the service from the array
			serviceVector.addElement(serviceNames.substring(index, end));
			index = end + 1;
			end = serviceNames.indexOf(";",index);	
	    }
	}catch (IOException ioe) {
	    return serviceVector;
	}
	return serviceVector;
    }
    
    /* updateService
     * updates (overwrites) a service file from the download jar file
     * @param jar file to look to for the file
     * @param file the file to update
     */
    private void updateService(ZipFile jar, String file) throws IOException 
	{
	    File servicesDir = new File("./services");
	    File serviceFile = new File(servicesDir, file);
	    
	    // if the file already exist, just delete it, so we can write over it !!!
	    if(serviceFile.exists()) {
		serviceFile.delete();
	    }
	    // now copy the entry from the JAR file to a file
	    ZipEntry zipEntry = jar.getEntry(file);
	    copyEntryToFile(jar, zipEntry, serviceFile);
	}

    // Launch the appropriate application
    public final boolean launchApp() {
	boolean launched = false;
	boolean downloadComplete = false;

	// Check for and possibly download a patch to an installed directory
	// and then start the application.
	theDialog.updateMessage("Launching application . . .");
	try {
	    updateApp();
	    downloadComplete = true;
	} 
	catch (IOException e) {
	    e.printStackTrace();
	    theDialog.hide();
	    // Any IOException from the check, download or install ends the process, so the application
	    // never starts after a failed update check.
	    System.exit(-1);
	}
	
	if (downloadComplete) {
	    // start the FamilyNet application
	    try {
		// setLoader must have been called before launchApp; the class comes from the jar the
		// loader holds, which replaceMainJar may have just swapped.
		LoaderSettable loaderSettable = (LoaderSettable) loader.loadClass("binary.familynet.MainApp",true).newInstance();
		loaderSettable.setLoader(loader);
		loaderSettable.run();
		launched = true;

	    } 
	    catch (InstantiationException e) {
		e.printStackTrace();
	    } catch (IllegalAccessException e) {
		e.printStackTrace();
	    }
	    
	    if (!launched) {
		OKDialog okd = new OKDialog("Starting PeoplePost", "An error occurred while starting the PeoplePost application.  Please try again.");
		System.err.println("Updater.launchApp:  launched = false.");
	    }
	}

	return launched;
    }
    
    // replaceMainJar
    //		 Delete the old FamilyNet.jar, rename temp.jar to be FamilyNet.jar and delete update.jar
    private final void replaceMainJar() throws IOException
	{
	    File tempFile = new File(TEMP_FILE_NAME);
	    File oldJarFile = new File("FamilyNet.jar");
	    File updateFile = new File(UPDATE_FILE_NAME);
	    
	    // if there is an update.jar and temp.jar
	    if((updateFile.exists()==true) && (tempFile.exists())) {
		// delete the old FamilyNet.jar and rename the temp jar to FamilyNet.jar
		// first close the jar file.
		loader.closeJars();
		// closeJars runs first so the loader no longer holds the main jar open while it is
		// deleted.
		if(oldJarFile.delete() == true) {
		    // If the rename fails after the delete, no main jar exists, so the user is told to
		    // rename temp.jar by hand.
		    if(tempFile.renameTo(oldJarFile) != true) {
			OKDialog okd = new OKDialog("Updating PeoplePost", "The update could not be installed.  Rename " + TEMP_FILE_NAME + " in the PeoplePost folder to FamilyNet.jar, then start PeoplePost again.");
			throw new IOException("could not rename " + TEMP_FILE_NAME + " to FamilyNet.jar");
		    }
		    // update.jar is removed only after the new main jar is in place.
		    updateFile.delete();
		    // The loader is pointed at the new jar so MainApp is loaded from the updated code.
		    loader.addJarFile(oldJarFile.getName());
		} else {
		    // If the delete fails, the old jar, temp.jar and update.jar all stay, and launch
		    // continues with the old code.
		    System.err.println("could not delete old FamilyNet.jar");
		}
	    }
	}
    
    /**
     * Nothing happens when source is missing; destination is kept if it cannot be deleted.
     */
    private final void replaceJar(File source, File destination) throws IOException {
		if(source.exists()==true) {
			// replace the destination file
			if(destination.delete() == true) {
				// rename source to current name
				if(source.renameTo(destination) != true) {
					OKDialog okd = new OKDialog("Updating PeoplePost", "The update could not be installed.  Rename " + source.getName() + " in the PeoplePost folder to " + destination.getName() + ", then start PeoplePost again.");
					throw new IOException("could not rename " + source.getName() + " to " + destination.getName());
				}
			} else {
				System.err.println("could not delete "+destination.getName());
			}
		}
	}

    //
    //		 Download the file specified in updateFileURL
    //			 localFile - Local name of file after downloading
    //			 origSig	 - Signature used to authenticate downloaded file contents
    //
    public void downloadFile ( URL updateFileURL, String localFile, byte[] origSig ) throws IOException
	{
	    String	errorMsg = null;				
	    int		totalBytesRead = 0;				
	    int		nBytes;
	    byte[]	data = new byte[1000];
	    
	    try
		{
		    theDialog.show();  // ensure dialog is visible
		    
		    // Open a connection to get the file size, then open the download stream
		    URLConnection updFileConnection = updateFileURL.openConnection();
		    // This can be -1 when the server sends no length; the dialog receives whatever value
		    // comes back as its total.
		    int fileSize = updFileConnection.getContentLength();
		    // openStream opens its own connection, separate from updFileConnection, which is used
		    // only to read the length.
		    InputStream updFileInputStream = updateFileURL.openStream();	
		    
		    // Open the destination update file for writing
		    FileOutputStream outputStream = new FileOutputStream(localFile);
		    // Initialize the SigVerify variable
		    dsa.initVerify(servPubKey.getPublicKey());
		    
		    theDialog.downloadInProgress(fileSize);
		    
		    try
			{
			    while((nBytes = updFileInputStream.read(data,0,1000)) != -1) 
				{
				    // Update the SigVerify variable for the downloaded data 
				    dsa.update(data,0,nBytes);
				    outputStream.write(data, 0, nBytes);
				    totalBytesRead += nBytes;
				    theDialog.updateProgressBar(totalBytesRead);
				}
			    
			    theDialog.hideProgressBar();

			    // Determine if the file downloaded with successful DSA authentication data
			    if(dsa.verify(origSig) != true ) 
				{
				    errorMsg = new String("Downloaded file failed the authentication signature check.");
				    System.err.println("Updater.downloadFile: " + errorMsg);
				}
			}
		    catch ( java.security.SignatureException se )
			{
			    errorMsg = new String ("Unable to download updated file because a SignatureException occurred while checking the downloaded data.");
			    se.printStackTrace();
			}
		    catch ( IOException e )
			{
			    errorMsg = new String ("Unexpected Break in Connection during download.  Check your dial-up connection.");
			}
		    
		    finally
			{
			    // On download complete or failure, close out the streams.				
			    updFileInputStream.close();
			    outputStream.flush();
			    outputStream.close();
			}
		}
	    catch ( InvalidKeyException ike )
		{
		    errorMsg = new String ("Unable to download updated file because Client has an invalid Server public key.");
		}
	    catch ( IOException e )
		{
		    errorMsg = new String ("Unable to Connect to the Internet to Start Download.");
		} 
	    
	    // Every failure path shows a dialog and throws, so the caller never merges or installs a
	    // file that failed any check.
	    if (errorMsg != null) 
		{
		    OKDialog okd = new OKDialog("Updating PeoplePost", errorMsg);
		    throw new IOException(errorMsg);
		}
	}
    
    
    // Send a message to an authentication server to obtain information about
    // a new update.  If you can find an authentication server, that queried server will
    // then send back either the no update message, or a new file object message.
    private void getUpdateFileInfo() throws IOException 
	{
	    boolean bSocketConnection = false;
	    boolean bHTTPConnection = false;
	    boolean	bGotUpdateInfo = false;
	    String	errorMsg = null;				

	    Socket	authSock = null;		// socket for connection to the authentication server

	    ObjectInputStream ois = null;	// the stream over which messages are read
	    ObjectOutputStream oos = null;	// the stream over which messages are sent
	    String notifyMsg = null;		// an optional notify message from the authentication server

	    String urlString = null;	//	the authentication servlet http url
	    URL httpURL = null;		// 		the authentication servlet http url
	    HttpURLConnection connection = null;	// the HTTP connection to the authentication servlet
	   
	    // Try to open a socket connection to the authentication server
	    try 
		{
		    // The socket is tried first; HTTP is the fallback for any connection failure.
		    authSock = new Socket(IPInfo.getAuthenticationServerIPAddress(), AUTHENTICATION_PORT);
		    theDialog.show();  // ensure dialog is visible
		    
		    // The output stream is created first because the ObjectInputStream constructor blocks
		    // until it reads the peer's stream header; if both sides opened input first, each
		    // would wait on the other.
		    oos = new ObjectOutputStream(authSock.getOutputStream());
		    // Any exception while connecting or creating the streams leaves bSocketConnection
		    // false, so HTTP is tried next.
		    ois = new ObjectInputStream(authSock.getInputStream());
		    
		    bSocketConnection = true;
		}
	    catch ( Exception e )
		{
		    theDialog.show();
		    System.err.println("Updater.getUpdateFileInfo:  Error connecting socket to the Authentication Server at " +  IPInfo.getAuthenticationServerIPAddress() + ":" + AUTHENTICATION_PORT  + ".  Try HTTP.");
		}

	    // if no socket connection, try the http connection.
	    if (!bSocketConnection) {
		// Set up the HTTP connection
		// create the URL to the servlet
		try 
		    {
			urlString = "http://" + IPInfo.getAuthenticationServerIPAddress() + AUTH_SERVLET_NAME;		
			httpURL = new URL( urlString );
			connection = (HttpURLConnection) httpURL.openConnection();
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			// This setting is static, so it affects every HttpURLConnection in the JVM, not just
			// this one.
			HttpURLConnection.setFollowRedirects(false);
			oos = new ObjectOutputStream(connection.getOutputStream());	// the output message stream
			
			bHTTPConnection = true;
		    }
		catch ( MalformedURLException mfuex )
		    {
			System.err.println("Updater.getUpdateFileInfo:  Bad URL trying to use HTTP connection to: " + urlString);
			errorMsg = "Unable to connect to the Internet.  Bad Internet address = " + urlString + ".  Please try again.";
		    }
		catch ( NoRouteToHostException nrteh )
		    {
			System.err.println("Updater.getUpdateFileInfo:  NoRouteToHostException trying to make an HTTP connection to: " + urlString);
			errorMsg = "Unable to connect to the Internet.  Please check that you are connected to the Internet and start PeoplePost again.";
		    }
		catch ( Exception ex )
		    {
			System.err.println("Updater.getUpdateFileInfo:  Exception trying to make an HTTP connection to: " + urlString);
			ex.printStackTrace();
			errorMsg = "Unable to connect to the Internet.  Encountered exception = " + ex.getMessage() + ".  Please try again.";
		    }
	    }

	    if  (bSocketConnection || bHTTPConnection)
		// the server was available.  send the version message and wait for response
		{
		    try 
			{
			    sendVersionMsg(oos);

			    if (bHTTPConnection)
				{
				    // for HTTP connection, read the response from the connection's input stream
				    ois = new ObjectInputStream(connection.getInputStream());
				}
			    VersionResponse version_response = readVersionResponseMsg(ois);
			    updateFileURL = version_response.fileURL;
			    updateFileSig = version_response.fileSig;
			    notifyMsg = version_response.notifyMessage;
			    bGotUpdateInfo = true;
			} 
		    catch(Exception e)
			{
			    System.err.println("Updater.getUpdateFileInfo:  Exception during send or receive of update messages.");
			    e.printStackTrace();
			    errorMsg = "Error sending version message.  Encountered exception = " + e.getMessage() + ".  Please try again.";
			}
		}
	    
	    // clean up everything.
	    try {
		// Cleanup runs whether or not the exchange succeeded, and a failure here does not affect
		// the result.
		if(oos != null) 
		    oos.close();
		if (ois != null) 
		    ois.close();
		if (authSock != null) 
		    authSock.close();
		if (connection != null)
		    connection.disconnect();
	    }
	    catch (Exception e) {
		System.err.println("Updater.getUpdateFileInfo:  Exception during clean up.");
		e.printStackTrace();
	    }

	    if ( bGotUpdateInfo )
		// the update info was obtained successfully.  File must either be a new file or the no update message
		{
		    // A blank notify message is not shown.
		    if ( notifyMsg != null && notifyMsg.trim().length() > 0 ) 
			{
			    OKDialog okd = new OKDialog("Information from PeoplePost", notifyMsg);
			}
		    return;  //get out, everything is happy.
		}
	    
	    // the update info could not be obtained.  Indicate that any error message is the problem.
	    if ( errorMsg == null ) 
		errorMsg = "An error occurred while getting the update information.  Please try again.";
	    OKDialog okd = new OKDialog("Checking for an Update", errorMsg);
	    
	    // throw an exception here.  We want to have this occur before beginning the download.
	    throw new IOException(errorMsg);	    
	}
    
    
    private void sendVersionMsg ( ObjectOutputStream oos ) throws IOException
	{
	    BrandInfo brandinfo = new BrandInfo();
	    VersionInfo	version_data = new VersionInfo();

	    try 
		{
		    System.out.println( "Client version at start = " + version_data.version() + ", brand = " + brandinfo.brand() );

		    Version version_message = new Version(version_data.version(), brandinfo.brand());
		    
		    // write the dynamic part of the message (i.e. everything except the SHA digest and signature)
		    ByteArrayOutputStream bOS = new ByteArrayOutputStream();
		    ObjectOutputStream tempStream = new ObjectOutputStream(bOS);
		    tempStream.writeObject(version_message);
		    byte[] msgBytes = bOS.toByteArray();
		    SignedDataLogon msgLogon = new SignedDataLogon(3, msgBytes, 0, null, null, 0);   // can set seq and ts to 0 for Version message
		    oos.writeObject(msgLogon);
		    oos.flush();
		}
	    catch ( IOException e )
		{
		    e.printStackTrace();
		    throw new IOException ("Error sending Version Message to the Server.  " + e.getMessage() + ".");
		}
	}
    
    private VersionResponse readVersionResponseMsg (ObjectInputStream ois) throws java.security.SignatureException, IOException
	{
	    VersionResponse newVersionResponseMsg = null;    // the version response message

	    try
		{
		    System.out.println("Updater.readVersionResponseMsg:  Wait to read message.");
		    // The filter must be installed before the first readObject; ObjectInputStream rejects
		    // a filter set after an object has been read.
		    ois.setObjectInputFilter(SecurityUtilities.SIGNED_DATA_LOGON);
		    SignedDataLogon vrmessage = (SignedDataLogon) ois.readObject();
		    System.out.println("Updater.readVersionResponseMsg:  Finished reading message.");
		    
		    // initialize the dsa for verifying the response message
		    dsa.initVerify ( servPubKey.getPublicKey() );
		    // generate the digest of the response message 
		    dsa.update( vrmessage.msgBytes);
		    
		    // verify the version response message
		    if ( dsa.verify (vrmessage.sig) != true )
			{
			    System.err.println("Updater.readVersionResponseMsg:  Failed signature verification.");
			    throw new java.security.SignatureException ("Failed signature test for the Version Response message");
			}
		    
		    // The message signature has been verified.
		    ByteArrayInputStream bIS = new ByteArrayInputStream(vrmessage.msgBytes);
		    ObjectInputStream tempStream = new ObjectInputStream(bIS);
		    newVersionResponseMsg = (VersionResponse) tempStream.readObject();

		    return newVersionResponseMsg;
		} 
	    catch ( java.io.OptionalDataException e )
		{
		    e.printStackTrace();
		    throw new IOException ("Unexpected data type found in Version Response message.");
		} 
	    catch ( java.lang.ClassNotFoundException e )
		{
		    e.printStackTrace();
		    throw new IOException ("Unable to find class while reading the Version Response message.  " + e.getMessage() + ".");
		}
	    catch ( java.security.InvalidKeyException e )
		{
		    e.printStackTrace();
		    throw new IOException ("Unable to read the Version Response message due to an invalid Server public key used for authentication.");
		}
	}
    
    /**
     * A missing entry makes getInputStream fail; the caller treats any exception as no obsolete
     * list.
     */
    private Object loadObjectFromJar(String objectName, ZipFile jarFile) throws java.io.IOException, java.lang.ClassNotFoundException {
	// get messages from the jar file
	ZipEntry entry = jarFile.getEntry(objectName);
	InputStream tempStream = jarFile.getInputStream(entry);
	ObjectInputStream objectstream = new ObjectInputStream(tempStream);	
	Object object = null;
	try {
	    object = objectstream.readObject();
	} finally {
	    objectstream.close();
	}
	return object;
	
    }

   
   
    // Updater as WindowOwner methods
    
    /** WindowOwner Methods: Receive a window became main notification */
    public void windowDidBecomeMain(Window window) { 
	// tell those receiving update info to repaint their window.
	theDialog.redraw();
    }
    
    /** WindowOwner Methods: Receive a window did hide notification */
    public void windowDidHide(Window window) { 
    }
    
    /** WindowOwner Methods: Receive a window did resign main notification */
    public void windowDidResignMain(Window window) { 
    }
    
    /** WindowOwner Methods: Receive a window did show notification */
    public void windowDidShow(Window source) { 
    } 
    

    /** WindowOwner Methods: Receive a window will hide notification */
    public boolean windowWillHide(Window window) { 
	// The dialog is always allowed to hide.
	return true;
    }
    
    /** WindowOwner Methods: Receive a window will return true to show notification */
    public boolean windowWillShow(Window window) { 
	// The dialog is always allowed to show.
	return true;
    }
    
    /** WindowOwner Methods: Receive a window is about to be resized by the size window protocol */
    public void windowWillSizeBy(Window window, Size size) { 
	// tell those receiving update info to repaint their window.
	theDialog.redraw();
    }
}
