/*
 * Builds a small object graph, a DTO holding three sessions and two teams whose own session lists
 * hold two entries and one entry, and prints it as pretty-printed JSON through Gson. The exclusion
 * strategy registered on the builder is called for fields as Gson walks the types. For each field
 * it prints the name, declaring class and annotations, but returns false every time, so the output
 * keeps all fields, including the annotated team sessions.
 */
package jc.lib.lang.variable.resolver.json.test.hierarchy;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class TestHierarchy {

	/**
	 * Runtime retention is required for the annotation to appear in FieldAttributes.getAnnotations
	 * while Gson serializes.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface ExcludeIfChildOf {
		Class<?>[] parents();
	}

	static class MySerializer implements JsonSerializer<ArrayList<Session>>{
		/**
		 * Replaces any session list with one fixed object holding the property new, ignoring the
		 * list's contents.
		 */
		@Override
		public JsonElement serialize(final ArrayList<Session> pItem, final Type pType, final JsonSerializationContext pContext) {
			System.out.println("TestHierarchy.MySerializer.serialize(" + pItem + ", " + pType + ", " + pContext + ")");
			final JsonObject out = new JsonObject();
			out.addProperty("new", "yeah!");
			return out; 

		}
	}

	static class Session {
		String date = "bla";

		public Session() {

		}
	}
	static class Team {
		String name = "xxx";
		@ExcludeIfChildOf(parents = {Team.class})
		ArrayList<Session> sessions = new ArrayList<Session>();
	}

	static class DTO {
		ArrayList<Session> sessions;
		ArrayList<Team> teams;
	}
	
	static class Test_ExclusionStrategy implements ExclusionStrategy{
		@Override
		public boolean shouldSkipClass(final Class<?> pClass) {
			return false;
		}
		@Override
		public boolean shouldSkipField(final FieldAttributes f) {
			System.out.println("\tname: " 		+ f.getName());
			System.out.println("\tparent: " 	+ f.getDeclaringClass());
			System.out.println("\tannotations: ");
			for(Annotation annotation : f.getAnnotations()) {
				System.out.println("\t\t" 		+ annotation);
			}System.out.println();
			return false;
		}
	}

	public static void main(final String[] args) {
		final ArrayList<Session> sessions = new ArrayList<Session>();
		sessions.add(new Session());
		sessions.add(new Session());
		sessions.add(new Session());

		final ArrayList<Team> teams = new ArrayList<Team>();
		Team t1 = new Team();
		t1.sessions.add(new Session());
		t1.sessions.add(new Session());
		teams.add(t1);
		
		Team t2 = new Team();
		t2.sessions.add(new Session());
		teams.add(t2);

		
		DTO dto = new DTO();
		dto.sessions = sessions;
		dto.teams = teams;
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		// Pretty printing gives indented multi-line output; exclusion strategies set this way
		// apply to serialization and deserialization alike.
		gsonBuilder.setExclusionStrategies(new Test_ExclusionStrategy());
				
		Gson gson = gsonBuilder.create();     
		
		// Java object to JSON, and assign to a String
		final String json = gson.toJson(dto);
		System.out.println(json);
	}


}
