/*
 * Marks entities that can report whether they are past due.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

public interface IPerishable {
	public boolean isOverdue();
}
