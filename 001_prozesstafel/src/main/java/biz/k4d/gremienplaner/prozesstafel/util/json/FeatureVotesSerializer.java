/*
 * Turns a FeatureVotes object into a JSON object for Gson, seen from one voting user given at
 * construction. The id, average, count and vote distribution are written for every item, and the
 * user's own id and vote are added only when a user was given. getTypes tells the registering code
 * that it handles FeatureVotes.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeatureVotesSerializer implements UGsonBuilder.GsonTypedSerializer<FeatureVotes> {
	private final User mVotingUser;
	public FeatureVotesSerializer(final User pVotingUser) {
		this.mVotingUser = pVotingUser;
	}
	
	@Override public JsonElement serialize(final FeatureVotes pItem, final Type pType, final JsonSerializationContext pContext) {
		if (pItem == null) return null;
		final JsonObject ret = new JsonObject();
		
		ret.addProperty("id", pItem.getID());
		ret.addProperty("average", pItem.getAverageVoteR());
		ret.addProperty("count", pItem.getVoteCount());
		ret.addProperty("hasVoted", pItem.hasVoted(this.mVotingUser));
		// The distribution is handed back to the context, so any adapter registered for its type
		// is used for it.
		ret.add("voteDistribution", pContext.serialize(pItem.getVotesByIndex()));
		
		
		// Without a voting user the two per-user fields are left out entirely rather than sent as
		// null.
		if (this.mVotingUser != null) {
			ret.addProperty("votingUserID", this.mVotingUser.getID());
			ret.addProperty("votingValue", pItem.getVoteBy(this.mVotingUser));
		}
		
		
		
		return ret;
	}
	
	@Override public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		
		ret.add(new TypeToken<FeatureVotes>() {}.getType() );
		
		return ret;
	}
	
}
