/*
 * Action a user must take on an overdue box or link.
 */
package biz.k4d.gremienplaner.prozesstafel.transfer.dtos;

public enum ERequiredUserActionType {
	UPDATE,
	DELETE
}
