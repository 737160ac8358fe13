/*
 * Persists a named setting as a string key and string value. The static lookups fetch an option
 * through OptionCRUD and, on request, create and persist a missing one with a null value. The
 * typed getters parse the stored string and fall back to a caller default, which the two shortcuts
 * for the start page and email reminders rely on.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;

import com.google.gson.annotations.Expose;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table (name = "PT_Option")
public class Option extends _BaseEntity<Option> {			
	
		
	@Expose
	private final String optionKey; 
	@Expose @Lob
	private String optionValue;
	
	
	// With pAutoCreate true a missing key is created with a null value and the instance returned
	// by the CRUD's create is handed back; with false the result is null.
	public static Option getOption(String pKey, boolean pAutoCreate, OptionCRUD pOptionCRUD) {
		Option opt = pOptionCRUD.getOption(pKey);
		if (opt != null) {
			return opt;
		} else {
			if (!pAutoCreate) {
				return null;
			} else {			
				final Option newOption = new Option(pKey, null);
				final Option created = pOptionCRUD.create(newOption);
				return created;
			}
		}
	}
	
	public static Option getOption(EOption pOption, boolean pAutoCreate, OptionCRUD pOptionCRUD) {
		return getOption(pOption.OptionKey, pAutoCreate, pOptionCRUD);
	}
	
	
	// A value of "42" yields 42; a missing, null or unparsable value such as "4x" yields 0.
	public static long getOption_defaultStartPageId(OptionCRUD oOptionCRUD) {
		final Option ret = getOption(EOption.DEFAULT_START_PAGE_ID, true, oOptionCRUD);
		if (ret==null || ret.getValue() == null) {
			return 0;
		}else {
			return ret.getValue_long(0);
		}
	}
	
	// Boolean.parseBoolean does not fail: "true" in any letter case gives true and every other
	// text, null included, gives false.
	public static boolean getOption_disableEmailReminders(OptionCRUD oOptionCRUD) {
		final Option ret = getOption(EOption.DISABLE_EMAIL_REMINDERS, true, oOptionCRUD);
		if (ret==null || ret.getValue() == null) {
			return false;
		}else {
			return ret.getValue_boolean(false);
		}
	}

	public Option(String pKey, String pValue) {
		this.optionKey = pKey;
		this.optionValue = pValue;		
	}
	
	public Option() {
		this(null, null);
	}
	
	public String getKey() {
		return optionKey;
	}
	public String getValue() {
		return optionValue;
	}
	
	public void setValue(String pValue) {
		this.optionValue = pValue;
	}
	
	// Long.parseLong throws on null or malformed text, for example "12a", and the default is
	// returned instead.
	public long getValue_long(long pDefault) {
		try {
			return Long.parseLong(optionValue);
		}catch(Exception e) {
			return pDefault;
		}
	}
	
	public double getValue_double(double pDefault) {
		try {
			return Double.parseDouble(optionValue);
		}catch(Exception e) {
			return pDefault;
		}
	}
	
	public boolean getValue_boolean(boolean pDefault) {
		try {
			return Boolean.parseBoolean(optionValue);
		} catch(Exception e) {
			return pDefault;
		}
	}
}
