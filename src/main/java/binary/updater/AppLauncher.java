/*
 * Lets a caller supply a JarLoader and launch the application, reporting success as a boolean.
 */
package binary.updater;

import binary.fsi.JarLoader;

public interface AppLauncher {
    public void setLoader(JarLoader jLoader);
    public boolean launchApp();
}
