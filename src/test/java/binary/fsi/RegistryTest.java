package binary.fsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import binary.familynet.BulletinBoard;

/**
 * The service registry and its picture cache, as installed (tests run in the install folder).
 */
public class RegistryTest
{
    @Test
    public void servicesAreFoundByTheTypesTheyServe() throws Exception
    {
        // With no loader there are no services, and the lookup gives null.
        assertNull(new ServiceRegistry(null).getService(BulletinBoard.class, ServiceRegistry.READ_ONLY));
        // Tests run in the install folder, so FamilyNet.jar is found by its plain name.
        Service omp = new ServiceRegistry(new JarLoader("FamilyNet.jar")).getService(BulletinBoard.class, ServiceRegistry.READ_ONLY);
        assertEquals("OMPService", omp.getName());
    }

    @Test
    public void theCacheKeepsToItsSize() throws Exception
    {
        Cache cache = new Cache();
        File first = cache.newCacheItem("-1", new byte[3000000]);
        // Two 3,000,000-byte items do not fit together, so the cache holds less than 6,000,000
        // bytes.
        File second = cache.newCacheItem("-2", new byte[3000000]);
        assertFalse(first.exists());        // made room for the second
        File big = cache.newCacheItem("-3", new byte[6000000]);
        assertTrue(big.exists());           // more than the cache holds, kept alone
        // Removes the files the cache left on disk.
        second.delete();
        big.delete();
    }
}
