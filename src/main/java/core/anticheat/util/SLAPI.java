package core.anticheat.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SLAPI {
    /**
     * Replaces any file at path s; everything reachable from object must be Serializable.
     */
    public static void save(final Object object, final String s) throws Exception {
        try (final ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(s))) {
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
        }
    }

    /**
     * Returns whatever was written; the caller casts it.
     */
    public static Object load(final String s) throws Exception {
        try (final ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(s))) {
            return objectInputStream.readObject();
        }
    }
}
