/*
 * Saves one object graph to a file with Java serialization and reads it back; load returns a plain
 * Object, so callers must cast it to the type they saved.
 */
package core.anticheat.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SLAPI {
    /**
     * Replaces any file at path; everything reachable from object must be Serializable.
     */
    public static void save(final Object object, final String path) throws Exception {
        try (final ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(path))) {
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
        }
    }

    /**
     * Any I/O, class-lookup or stream-format failure is thrown to the caller; this method does not
     * return null to signal an error.
     */
    public static Object load(final String path) throws Exception {
        try (final ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(path))) {
            return objectInputStream.readObject();
        }
    }
}
