package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * analog of NSKeyedArchiver: turns a serializable object tree (maps, lists, strings, numbers) into
 * bytes and back.
 */
public final class MRGSArchive {

    /**
     * At most one of object and data is set, depending on the factory used.
     */
    @Nullable
    private final Object object;
    @Nullable
    private final byte[] data;

    private MRGSArchive(@Nullable Object object, @Nullable byte[] data) {
        this.object = object;
        this.data = data;
    }

    @NonNull
    public static MRGSArchive archiveWithObject(@Nullable Object object) {
        return new MRGSArchive(object, null);
    }

    @NonNull
    public static MRGSArchive archiveWithData(@Nullable byte[] data) {
        return new MRGSArchive(null, data);
    }

    /**
     * Null when the data is null or is not an archive.
     */
    @Nullable
    public static Object unarchiveObjectWithData(@Nullable byte[] data) {
        return archiveWithData(data).decodeObject();
    }

    /**
     * Null when the object is not serializable.
     */
    @Nullable
    public byte[] encodeObject() {
        // Only the top object is checked; a non-serializable child throws
        // NotSerializableException, an IOException, so the result is null. A null object passes
        // and encodes as a serialized null.
        if (object != null && !(object instanceof Serializable)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            MRGSLog.error("MRGSArchive couldn't encode " + object, e);
            return null;
        }
        // Taken after the stream is closed, which flushes its buffered block into the bytes.
        return bytes.toByteArray();
    }

    @Nullable
    public Object decodeObject() {
        // An archive made from an object returns that same object, with no serialize round trip.
        if (data == null) {
            return object;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            MRGSLog.error("MRGSArchive couldn't decode data", e);
            return null;
        }
    }
}
