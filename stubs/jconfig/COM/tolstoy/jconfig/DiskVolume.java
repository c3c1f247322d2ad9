/*
 * Stand-in for JConfig's DiskVolume (COM.tolstoy.jconfig): a mounted disk.
 * Only the member the program calls.
 */
package COM.tolstoy.jconfig;

public interface DiskVolume {

    /** The path of the volume's root, e.g. "C:\" or "/". */
    public String getPrefix();
}
