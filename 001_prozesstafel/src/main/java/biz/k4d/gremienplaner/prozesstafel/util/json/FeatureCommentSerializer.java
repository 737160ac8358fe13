/*
 * Gson serializer for a FeatureComment. It writes ids of its parent comment and parent feature,
 * author details unless the comment is anonymous, texts in both languages, dates, votes and child
 * comments. Child comments go through the serialization context, so a registered FeatureComment
 * serializer also writes nested replies, giving a tree.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeatureCommentSerializer implements UGsonBuilder.GsonTypedSerializer<FeatureComment> {

	@Override
	public JsonElement serialize(FeatureComment pItem, Type pType, JsonSerializationContext pContext) {
		if (pItem == null)
			return null;
		final JsonObject ret = new JsonObject();

		ret.addProperty("id", pItem.getID());
		ret.addProperty("parentCommentId", resolveID(pItem.parentComment));
		ret.addProperty("parentFeatureId", resolveID( pItem.parentFeature));

		// Author fields are omitted entirely, not nulled, when the comment is anonymous or has no
		// author; the isAnonymous flag is still sent.
		if (pItem.isAnonymous == false && pItem.author != null) {
			ret.addProperty("authorID", pItem.author.getID()+"");	//als String übertragen
			ret.addProperty("authorName", pItem.author.getFullname());
			ret.addProperty("authorKurzzeichen", pItem.author.getKurzzeichen());
			ret.addProperty("authorEmail", pItem.author.getEmail());
		}

		ret.addProperty("textDE", pItem.textDE);
		ret.addProperty("textEN", pItem.textEN);

		ret.addProperty("isAnonymous", pItem.isAnonymous);
		// Dates go through the context so the Gson instance's configured date format applies.
		ret.add("postDate", pContext.serialize(pItem.postDate));
		ret.add("lastUpdated", pContext.serialize(pItem.postDate)); // TODO modifizierbares Update-Datum für Kommentare einführen

		ret.add("votes", pContext.serialize(pItem.getVotes()));
		ret.add("comments", pContext.serialize(pItem.getComments()));

		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		final ArrayList<Type> ret = new ArrayList<>();
		ret.add(new TypeToken<FeatureComment>() {}.getType());
		return ret;
	}


}
