package binary.familynet;

import binary.fsi.JarLoader;

import java.security.KeyPair;

/** Implemented by applications that can be given a loader and a client key pair and then run.
 */

public interface LoaderSettable
{
    /**
     * Called before run(); MainApp.run() builds its service registry from this loader.
     */
    public void setLoader(JarLoader loader);
    public void run();
    public void setClientKeyPair(KeyPair clientKeyPair);

}
