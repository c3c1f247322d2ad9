/*
 * Application object that holds state other classes reach through Application.application(): the
 * jar loader, a service registry built from that loader, the current group directory, a working
 * directory, an image directory and a layout number. run must execute before any of this is used.
 * It adopts its own class loader when that loader is a JarLoader, builds the registry, sets the
 * server address and creates the main screen, and only then starts the application. Screens such
 * as ListerView depend on the loader being set.
 */
package binary.familynet;

import binary.DBConnect.IPInfo;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyPair;

import netscape.application.Application;

public class MainApp extends Application implements LoaderSettable {

    private int
		currentLayout = 0;

    private File
		imageDirectory = null;

    private JarLoader
		loader;

    private ServiceRegistry
		serviceRegistry;

    private GroupDirectory
        theGroupDirectory;  // the directory for the current Group

    private String WorkingDirectory = ".";
    
    private MainScreen theMainScreen = null;

	
    public MainApp() {

        try {

			// The image folder is resolved to a canonical path relative to the process's current
			// directory. If that fails, imageDirectory stays null.
			File file = new File( "./images/");

			imageDirectory = new File( file.getCanonicalPath() );

		}
		catch (MalformedURLException mue) {}
		catch (IOException ioe) {}

        // Registering as the default lets other classes cast Application.application() to MainApp.
        Application.setDefaultApplication(this);

    }

    public JarLoader getLoader() {

        return loader; 

    }

    public void setLoader(JarLoader loader) {

        this.loader = loader;

    }

    public void setClientKeyPair( KeyPair keypair ) {
         
    }

    public void run() {

        System.out.println("\nStarting v 1.0b3 of MainApp\n");

        // use our own class loader as the loader if it is a JarLoader

        ClassLoader cl = getClass().getClassLoader();

        // A loader passed in through setLoader is kept unless this class was itself loaded by a
        // JarLoader, which then replaces it.
        if (cl != null && cl instanceof JarLoader)
            setLoader((JarLoader) cl);

        // The registry is built from the loader, so setLoader must be called before run when the
        // class loader is not a JarLoader.
        serviceRegistry = new ServiceRegistry( loader );
         
        IPInfo.setServerAddress();

        theMainScreen = new MainScreen();

        // Everything the screens need is created before control passes to the base application's
        // run.
        super.run();

    }

    public final String getVersionString() {

        return "FamilyNet Main App version 1.0b3";

    }

    public final ServiceRegistry getServiceRegistry() {

        return serviceRegistry;

    }

    public Service getOMP() {

        // Looks the service up in the registry by name on each call, so run must have built the
        // registry first.
        return serviceRegistry.getServiceByName( "OMPService" );

    }

    public final MainScreen getMainScreen() {

        return theMainScreen;

    }

    public final File getImageDirectory() {

        return imageDirectory;
		
    }

    public final String getWorkingDirectory() {

        return WorkingDirectory;

    }

    public final void setWorkingDirectory( String s ) {

        WorkingDirectory = s;

    }

    public final GroupDirectory getGroupDirectory() {

        return theGroupDirectory;

    }

    public final void setGroupDirectory( GroupDirectory g ) {

        theGroupDirectory = g;

    }

    public final int getTheCurrentLayout() {

        return currentLayout;

    }

    public final void setTheCurrentLayout( int c ) {

        currentLayout = c;

    }

}
