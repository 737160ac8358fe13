/*
 * Marks entities that expose a FeatureVotes record.
 */
package biz.k4d.gremienplaner.prozesstafel.entities.interfaces;

import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;

public interface IVotable {
	FeatureVotes getVotes();
}
