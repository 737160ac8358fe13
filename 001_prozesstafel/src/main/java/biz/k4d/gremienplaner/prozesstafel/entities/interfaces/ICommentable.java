/*
 * Marks votable entities that also carry a list of feature comments.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;

import java.util.List;

public interface ICommentable extends IVotable {
	public List<FeatureComment> getComments();
}
