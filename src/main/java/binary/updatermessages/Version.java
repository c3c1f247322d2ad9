package binary.updatermessages;

import java.io.Serializable;

/**
 * The version check (message 3): the installed client's version and brand.
 */
public class Version implements Serializable {
    public String version;
    public String brand;

    public Version (String version, String brand) {
        this.version = version;
        this.brand = brand;
    }
}
