package app.fitness.data.legacy;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Reader of the old history store.
 */
public final class HistoryReader {

    /**
     * The list of sessions in the files dir's "history" file (a Java-serialized
     * ArrayList of HistoryEntry). A missing or unreadable file throws.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HistoryEntry> read(Context context) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "history")))) {
            return (ArrayList<HistoryEntry>) in.readObject();
        }
    }
}
