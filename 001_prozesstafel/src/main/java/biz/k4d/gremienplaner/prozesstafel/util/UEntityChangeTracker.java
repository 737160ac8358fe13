/*
 * Queues boxes in one static list shared by all threads. When checked, it updates each queued box
 * through the given BoxCRUD and empties the queue.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;

import java.util.ArrayList;

/**
 * Collects changed boxes and writes them to the database when checked.
 */
public class UEntityChangeTracker {
    private static final ArrayList<Box> sBoxes = new ArrayList<>();

    public static void add(Box pBox) {
        synchronized (sBoxes) {
            sBoxes.add(pBox);
        }
    }

    public static void checkAll(BoxCRUD pBoxCRUD) {
        checkBoxes(pBoxCRUD);
    }

    public static void checkBoxes(BoxCRUD pBoxCRUD) {
        synchronized (sBoxes) {
            if (sBoxes.size() < 1)
                return;

            // Runs under the lock. A box added twice is updated twice. If an update throws, the
            // list is not cleared and every box stays queued.
            for (Box box : sBoxes) {
                pBoxCRUD.update(box);
            }

            sBoxes.clear();
        }
    }
}
