package binary.updatermessages;

/**
 * The brand (distribution) this client was shipped as.
 */
public class BrandInfo {
    private static final String BRAND = "PeoplePost";

    public String brand () {
        return BRAND;
    }
}
