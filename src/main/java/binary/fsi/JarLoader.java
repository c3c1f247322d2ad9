package binary.fsi;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Defines classes from a list of opened jar files, searched in the order they were added. The jars
 * stay open until closeJars.
 */
public class JarLoader extends ClassLoader 
{
        // Class cache
        private Hashtable classList = new Hashtable();

        // A list for the files that the class loader must search
        private Vector jarFiles = new Vector();

        private ZipFile systemClassFile;

    /* Opens the given jar file for searching */
	public JarLoader(String jarFileName) throws java.io.IOException {
	    // This jar becomes the first one searched, ahead of any added later.
	    addJarFile(jarFileName);
	}

	//--------------------------------------------------------------------------

    /**
     * Name: loadService
     *
     * Description: This function will search the jarfile and return the class
     *              of the service
     */
    public Class loadService(File jarDir, String jarName) throws java.io.IOException{
	// The jar is added to the search list before its named class is loaded, so that class and its
	// dependencies can be found in it.
	ZipFile serviceJar = addJarFile(jarDir, jarName);
	return getServiceClass(serviceJar);
    }

	//--------------------------------------------------------------------------

        /**
	 * Name: addJarFile
	 *
	 * Description: Provide a means to add more jar files to be searched by the
	 * class loader
	 *
	 * Parameters:			jarFileName			- Name of the Jar File
	 *													to be searched
	 * Returns:				ZipFile				- The opened file object
	 * Notes:				The name is relative to the current directory
	 */
	public ZipFile addJarFile(String jarFileName) throws java.io.IOException{
	    // The name is resolved against the working directory, so "lib/a.jar" opens
	    // <cwd>/lib/a.jar.
	    File jarFile = new File("./"+jarFileName); 
	    ZipFile sourceFile = new ZipFile(jarFile.getCanonicalPath());		
	    jarFiles.addElement(sourceFile);
	    return sourceFile;
	}  // addJarFile( String )
        

    // Adds the named jar file inside the given directory
    private ZipFile addJarFile(File jarDir, String sourceFileName) throws java.io.IOException{
	File jarFile = new File( jarDir, sourceFileName);
	return addJarFile( jarFile);
    }

    // A private function to further abstract adding new jar Files to the Loader
    private ZipFile addJarFile( File jarFile) throws java.io.IOException {
	ZipFile sourceFile = new ZipFile(jarFile);
	jarFiles.addElement(sourceFile);
	return sourceFile;
    } // end addJarFile


    /**
     * Name: loadClass
     *
     * Description: This function is used to load classes into the classloader
     *
     * Parameters:          className    - the name of the class to load
     *                      resolve      - whether to link the loaded class
     *
     * Returns:             Class       - the loaded class
     * Notes:               The classes are actually loaded in separate methods
     */

    public synchronized Class loadClass(String className, boolean resolve)
    {
	// If the class is already loaded it must be in the classList
	Class c = null;
	// The method is synchronized so concurrent requests cannot define the same name twice, which
	// defineClass rejects. Only classes defined from jars are kept here; system classes are
	// requested again on each call.
	c = (Class)classList.get(className);

	if(c == null){
	    try {   // Attempt to find the class as if it was a system class
		// The system class loader is asked first, so a jar cannot replace a class it already
		// provides. When no source has the class, null is returned instead of an exception.
		c = findSystemClass(className);
	    }
	    catch(ClassNotFoundException nfe){
		if(c == null){
		    try {
			c = searchJarsForClass(className);
		    } catch (IOException ioe){
			c = null;
		    }
		}
		
	    } catch (NoClassDefFoundError ncde){ // Better try the jars
		if(c == null){
		    try {
			c = searchJarsForClass( className);
		    } catch (IOException ioe){
			c = null;
		    } // end catch
		} // end if
	    } // end ncde catch
	} // end c == null check
		
	if (resolve && c != null){
	    resolveClass(c);
	}

	return(c);
    }

    // This will search the jar files for an instance of the class file
    private Class searchJarsForClass(String className) throws IOException{
	Class c = null;
	byte data[];
	// For example, "a.b.C" becomes the entry "a/b/C.class".
	String searchName = replaceDotsWithSlashes(className); // classNames are .s, jarFiles are /
	data = searchJarsForData(searchName);
	if((data != null) && (data.length > 0)) {
            // Caching right after definition keeps later calls from defining the class a second
            // time.
            c = defineClass(className, data, 0, data.length);
            classList.put(className, c);
        }
       
	return(c);
    }

    private byte[] searchJarsForData(String searchName) throws IOException {
	byte data[] = null;
	ZipEntry classEntry = null;
	ZipFile zip = null;
	Enumeration e = jarFiles.elements();

	// The first jar containing the entry wins, and later jars are not consulted.
	while(e.hasMoreElements() && (classEntry == null)){ // Still haven't found our class
            zip = (ZipFile) e.nextElement();
            classEntry = zip.getEntry(searchName);
	}
	
	// Directory entries are skipped, and a missing entry yields null rather than an exception.
	if((classEntry != null) && (!classEntry.isDirectory()))	{
            data = loadClassData(zip, classEntry);  // Read the class into our byte array
	}

	return data;
    }
		

	private byte[] loadClassData(ZipFile sourceFile, ZipEntry classEntry)
			throws IOException {
		// The buffer is sized from the entry's recorded uncompressed size. If the stream ends
		// early, the remaining bytes stay zero.
		byte classBuffer[] = new byte[(int)classEntry.getSize()];

		InputStream inStream = sourceFile.getInputStream(classEntry);
		// a single read may return only part of a compressed entry
		int offset = 0;
		while (offset < classBuffer.length) {
			int count = inStream.read(classBuffer, offset, classBuffer.length - offset);
			if (count < 0)
				break;
			offset += count;
		}
		inStream.close();
		return classBuffer;
	}

	/**
	 * Name: getServiceClass
	 *
	 * Description: Returns the service Class which is specified in the
	 * service_class.txt of the sourceFile passed in
	 *
	 * Parameters: sourceFile - the zip file to search in
	 *
	 * Returns: the Class of the sourceFile that is specified in the
	 * service_class.txt file
	 *
	 * Notes: does not check if the specified class is complete. Also,
	 * an IOException is thrown if the read fails
	 */
    private Class getServiceClass(ZipFile sourceFile) throws IOException{
		
	Class serviceClass = null;

	// The whole text of service_class.txt, decoded with the platform default charset, is used as
	// the class name. The class is resolved before it is returned.
	ZipEntry keyEntry = sourceFile.getEntry("service_class.txt");
	byte buffer[] = new byte[(int)keyEntry.getSize()];
		
	InputStream inStream = sourceFile.getInputStream(keyEntry);
	inStream.read(buffer);
	inStream.close();

	String className = new String(buffer);

	serviceClass = loadClass(className, true);

	return(serviceClass);
} // end getServiceClass function

    /**
     * Name: replaceDotsWithSlashes
     *
     * Description: converts a class name to a file name that can be found
     *              in a jarfile
     *
     * Parameters:          className              - the class name
     *
     * Returns:             the formatted jar file entry name 
     *
     */
    private String replaceDotsWithSlashes(String className){

	String suffixStr;
	String nameStr;
	String resultStr = "";

	// Accepts names with or without the ".class" suffix; both "a.b.C" and "a.b.C.class" map to
	// "a/b/C.class".
	if (className.endsWith(".class")) {
	    int lastDot = className.lastIndexOf('\56');  // octal 56 = '.'
	    suffixStr = className.substring(lastDot);
	    String tempString;  // we must hold our initial substring to be able to replace the slashes
	    tempString = className.substring(0, lastDot);
	    nameStr = tempString.replace('.', '/');
	    resultStr = nameStr.concat( suffixStr);
	} else {
	    nameStr = className.replace('.', '/');
	    resultStr = nameStr.concat(".class");
	}

	return resultStr;
    }
		
	//--------------------------------------------------------------------------

	/**
	 * Name: closeJars
	 *
	 * Description: Cycles through the jars in the jarFiles vector and closes
	 * the individual jar files.
	 *
	 * Parameters: none
	 *
	 * Returns: none
	 */
	public void closeJars() {
		try {
			ZipFile zip = null;
			Enumeration e = jarFiles.elements();
			while (e.hasMoreElements()) {
				zip = (ZipFile)e.nextElement();
				zip.close();
			}

			// After this, no classes or resources can be found until jars are added again.
			jarFiles.removeAllElements();
		} catch (IOException ioe) {

		}	
	}

    public Image getImage(String imageName){
	byte data[];
	Image image = null;

	try{

	    // The image name must already be a full entry path with slashes; it is not converted the
	    // way class names are.
	    data = searchJarsForData(imageName);
	    if ((data != null)&& (data.length >0)){
		image = Toolkit.getDefaultToolkit().createImage(data);
	    }
	}
	catch (IOException ioe) {
	    image = null;
	}

	return(image);
    }


	/**
	 * Returns the first matching entry as an open stream, which the caller must close. Returns
	 * null when no jar has the entry.
	 */
	public InputStream getResourceAsStream(String name) {
		ZipEntry resourceEntry = null;
		ZipFile zip = null;
		InputStream inStream = null;
		Enumeration e = jarFiles.elements();

		while (e.hasMoreElements() && (resourceEntry == null)) {
			zip = (ZipFile)e.nextElement();
			System.out.println("checking file "+zip.getName());
			resourceEntry = zip.getEntry(name);
		}

		if (resourceEntry != null) {
			try {
				inStream = zip.getInputStream(resourceEntry);
			} catch (IOException ioe) {
				inStream = null;
			}
		}

		return(inStream);
	}

	public URL getResource(String name) {
		System.out.println("in getresource looking for: "+name);
		ZipEntry resourceEntry = null;
		ZipFile zip = null;
		URL resourceURL = null;
		Enumeration e = jarFiles.elements();

		while (e.hasMoreElements() && (resourceEntry == null)) {
			zip = (ZipFile)e.nextElement();
			System.out.println("checking file "+zip.getName());
			resourceEntry = zip.getEntry(name);
		}

		if (resourceEntry != null) {
			try {
                                String zipName = zip.getName();
                                String urlName = removeDotSlash(zipName);
				System.out.println("Going to try to create the URL for: "+urlName+"/"+ resourceEntry.getName());
				// The URL path is the jar's path followed by the entry name, for example
				// /x/app.jar/img/a.gif.
				resourceURL = new URL("file", "", urlName +"/"+resourceEntry.getName());
			} catch (MalformedURLException ioe) {
			    ioe.printStackTrace();
				resourceURL = null;
			}
		}
		return(resourceURL);
	}
	    
        private String removeDotSlash(String name){
            String repairedName = null;
            // Removes only the first "/./", and not one at the very start, so "/x/./y.jar" becomes
            // "/x/y.jar".
            int badSpot = name.indexOf("/./");
            if (badSpot >0)
                repairedName = name.substring(0, badSpot)+name.substring(badSpot+2, name.length());
            else
                repairedName = name;
            return(repairedName);
        }
}
