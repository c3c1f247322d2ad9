package binary.fsi;

/**
 * Detected by name suffix; it adds 10 to the registry's type code.
 */
public interface FSIPersistent {

    // Just a marker: a service or feature implementing this
    //   is instantiated as soon as it is loaded
}
