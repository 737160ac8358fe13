/*
 * Gathers, for one user, the boxes and links that are due for deletion or update, plus boxes that
 * are already deleted. sort orders each list by its date field. countNewItems totals the entries
 * not yet warned about. updateDB sets the warned flag on every listed entity and saves it. Because
 * updateDB changes the flags on these same objects, countNewItems gives the unseen total only if
 * it runs before updateDB; afterwards only deletedBoxes and the report-change flag still count.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import java.util.ArrayList;

import jc.lib.lang.JcUObject;

public class UpdateMissingItems {

	public final ArrayList<Box > boxesForDeletion = new ArrayList<>();
	public final ArrayList<Box > boxesForUpdate   = new ArrayList<>();
	public final ArrayList<Link> linksForDeletion = new ArrayList<>();
	public final ArrayList<Link> linksForUpdate   = new ArrayList<>();
	public final User            mUser;
	/**
	 * Adds one extra unseen item to the count while true.
	 */
	private      boolean         mReportChange;

	public final ArrayList<Box> deletedBoxes = new ArrayList<>(); // used for determining how many unseen items are available

	public UpdateMissingItems(User pUser) { mUser = pUser; }

	public void sort() {
		// Deletion lists are ordered by delete date, update boxes by next date, and both link
		// lists by next-update date, all compared through JcUObject.compareTo.
		boxesForDeletion.sort ((p,q) -> JcUObject.compareTo(p.getDeleteDate ( ), q.getDeleteDate ( )));
		boxesForUpdate  .sort ((p,q) -> JcUObject.compareTo(p.getNextDate   ( ), q.getNextDate   ( )));
		linksForDeletion.sort ((p,q) -> JcUObject.compareTo(p.getNextUpdate ( ), q.getNextUpdate ( )));
		linksForUpdate  .sort ((p,q) -> JcUObject.compareTo(p.getNextUpdate ( ), q.getNextUpdate ( )));
		deletedBoxes    .sort ((p,q) -> JcUObject.compareTo(p.getDeleteDate ( ), q.getDeleteDate ( )));
	}

	/**
	 * Each entity is flagged and saved on its own, so a failed save is printed and the loop moves
	 * on to the rest; deletedBoxes are never saved here.
	 */
	public void updateDB(BoxCRUD pBoxCRUD, LinkCRUD pLinkCRUD) {
		for (final Box  e : this.boxesForDeletion) {
			e.setDeleteWarned(true);
			 try { pBoxCRUD.update(e);  }
			 catch (final Exception ex)  { System.out.println("WARNING: " + e + " should get marked for deletion, but already got deleted in this update cycle!"); }  // Exception when trying to update items that have already been removed
		}
		for (final Box  e : this.boxesForUpdate) {
			e.setNextDateWarned(true);
			 try { pBoxCRUD.update(e);  }
			 catch (final Exception ex) {
			 	// Follows the cause chain to the innermost exception so the printed warning shows
			 	// the root error and not a wrapper.
			 	Throwable cause = ex;
			 	while (cause.getCause() != null) cause = cause.getCause();
				System.out.println("WARNING: Error while saving Box warned status: " + cause);
			 }
		}
		for (final Link e : this.linksForDeletion) {
			e.setDeleteWarned(true);
			try { pLinkCRUD.update(e); } // Exception when trying to update items that have already been removed
			catch (final Exception ex) { System.out.println("WARNING: " + e + " should get marked for deletion, but already got deleted in this update cycle!"); }
		}
		for (final Link e : this.linksForUpdate) {
			e.setUpdateWarned(true);
			try { pLinkCRUD.update(e); }
			catch (final Exception ex) {
			 	Throwable cause = ex;
			 	while (cause.getCause() != null) cause = cause.getCause();
				System.out.println("WARNING: Error while saving Link warned status: " + cause);
			}
		}
	}

	/**
	 * Example: 2 deletedBoxes, 3 boxesForDeletion of which 1 is already warned, empty other lists
	 * and mReportChange true gives 2 + 2 + 1 = 5.
	 */
	public int countNewItems() {
		int counter = 0;
		counter += deletedBoxes.size();
		for (final Box  e : boxesForDeletion) if (!e.isDeleteWarned()     ) counter++;
		for (final Box  e : boxesForUpdate  ) if (!e.isNextDateWarned()   ) counter++;
		for (final Link e : linksForDeletion) if (!e.isDeleteWarned()     ) counter++;
		for (final Link e : linksForUpdate  ) if (!e.isUpdateWarned()     ) counter++;
		if (mReportChange) counter++;
		return counter;
	}
	public void setReportChange( boolean pBoolean ) { mReportChange = pBoolean; }

}
