package binary.updatermessages;

import java.io.File;

/**
 * Where the last update stands.  The Updater downloads an update into
 * update.jar, merges it into temp.jar, then swaps temp.jar in for
 * FamilyNet.jar and deletes update.jar.  temp.jar still in the install
 * folder means the update was left part-way; update.jar alone is a download
 * that was refused or broken off, which the next download replaces.
 */
public class UpdateStageInfo {

    public boolean partialUpdate () {
        return new File("temp.jar").exists();
    }
}
