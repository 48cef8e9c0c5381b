/*
 * Checks that a list SLAPI.save writes to a path comes back equal from SLAPI.load on that path,
 * using a fresh file that TemporaryFolder deletes after the test.
 */
package core.anticheat.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SLAPITest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSavedListOfNamesLoadsBackEqual() throws Exception {
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("Alex", "Steve"));
        String path = folder.newFile().getPath();
        SLAPI.save(names, path);
        assertEquals(names, SLAPI.load(path));
    }
}
