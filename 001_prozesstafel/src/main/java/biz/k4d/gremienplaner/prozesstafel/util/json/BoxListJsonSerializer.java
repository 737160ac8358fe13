/*
 * Gson serializer that turns a list of boxes into a grid lookup object keyed first by X and then
 * by Y position. Example: boxes at (1,2), (1,3) and (4,2) give {"1":{"2":…,"3":…},"4":{"2":…}}.
 */
package biz.k4d.gremienplaner.prozesstafel.util.json;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UGsonBuilder;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BoxListJsonSerializer implements UGsonBuilder.GsonTypedSerializer<List<Box>> {

	@Override
	public JsonElement serialize(List<Box> pBoxes, Type pType, JsonSerializationContext pContext) {
		// Positions become string keys because JSON object keys are strings.
		final HashMap<String, HashMap<String, Box>> x2y = new HashMap<>();
		final ArrayList<Box> searchTopBoxes = new ArrayList<>();
		// pBoxes must not be null. A later box at the same X and Y replaces an earlier one.
		for (final Box b : pBoxes) {
			HashMap<String, Box> ymap = x2y.get(b.getPosX() + "");
			if (ymap == null) {
				ymap = new HashMap<>();
				x2y.put(b.getPosX() + "", ymap);
			}
			ymap.put(b.getPosY() + "", b);
			searchTopBoxes.add(b);
		}
		final JsonElement ret = pContext.serialize(x2y);
		return ret;
	}

	@Override
	public ArrayList<Type> getTypes() {
		// The list, LinkedList and ArrayList types are all registered so the serializer applies
		// whichever of these the value is declared as.
		final ArrayList<Type> ret = new ArrayList<>();
		ret.add(new TypeToken<List<Box>>() {}.getType());
		ret.add(new TypeToken<LinkedList<Box>>() {}.getType());
		ret.add(new TypeToken<ArrayList<Box>>() {}.getType());
		return ret;
	}

}
