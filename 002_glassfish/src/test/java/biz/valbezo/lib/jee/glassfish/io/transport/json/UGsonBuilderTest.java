/*
 * Checks that UGsonBuilder.getBuilder(true) drops fields without @Expose, applies a registered
 * serializer and the global date format, and that serializeDefault leaves out the type's own
 * serializer.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

class UGsonBuilderTest {

	static class Money {
		@Expose final long cents;
		Money(final long pCents) { this.cents = pCents; }
	}

	static class Wallet {
		@Expose final String owner = "Ann";
		@Expose final Money money = new Money(150);
		@Expose final java.util.Date day = new GregorianCalendar(2024, 2, 5).getTime();
		final String secret = "not exposed";
	}

	static class MoneySerializer implements UGsonBuilder.GsonTypedSerializer<Money> {
		@Override
		public JsonElement serialize(final Money pItem, final Type pType, final JsonSerializationContext pContext) {
			// For 150 cents, 150 / 100 = 1 and 150 % 100 = 50, formatted "%02d" as "50", giving
			// "1.50 EUR"; 5 cents would give "0.05 EUR".
			return new JsonPrimitive(pItem.cents / 100 + "." + String.format("%02d", pItem.cents % 100) + " EUR");
		}
		@Override
		public ArrayList<Type> getTypes() {
			final ArrayList<Type> ret = new ArrayList<>();
			ret.add(Money.class);
			return ret;
		}
	}

	@Test
	void exposedFieldsWithRegisteredSerializerAndGlobalDateFormat() {
		// The date format is global static state, so it must be set before getBuilder reads it.
		JcJsonBuilder.globalConfig.DateFormat = JcUDate.JSON_MATERIAL_SHORT_FORMAT;
		UGsonBuilder.registerSerializer(new MoneySerializer());
		// The registry is keyed by serializer class, so the second call replaces the first and
		// Money keeps one adapter.
		UGsonBuilder.registerSerializer(new MoneySerializer()); // as JSON.send does on every call

		final JsonObject json = UGsonBuilder.getBuilder(true).create().toJsonTree(new Wallet()).getAsJsonObject();
		assertEquals("Ann", json.get("owner").getAsString());
		assertEquals("1.50 EUR", json.get("money").getAsString());
		assertEquals("2024-03-05", json.get("day").getAsString());
		// secret has no @Expose, so excludeFieldsWithoutExposeAnnotation leaves it out.
		assertFalse(json.has("secret"));

		// the default form leaves the type's own serializer out, so a serializer can extend it
		assertEquals(150, UGsonBuilder.serializeDefault(Money.class, new Money(150)).get("cents").getAsLong());
	}

}
