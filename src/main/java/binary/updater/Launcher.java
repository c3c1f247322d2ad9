package binary.updater;

import binary.DBConnect.IPInfo;
import binary.fsi.JarLoader;

/**
 * The program's launcher: run from the install directory, it reads the
 * server addresses, opens FamilyNet.jar, and lets the Updater check for an
 * update and start the application.
 */
public class Launcher {

    public static void main(String[] args) throws Throwable
	{
	    // the Updater asks the authentication server first, so read the addresses now
	    IPInfo.setServerAddress();

	    JarLoader loader = new JarLoader("FamilyNet.jar");
	    Updater updater = new Updater();
	    updater.setLoader(loader);
	    updater.launchApp();
	}
}
