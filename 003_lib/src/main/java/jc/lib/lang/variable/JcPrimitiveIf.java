package jc.lib.lang.variable;

/** a "complex primitive": an object that is stored as one String (e.g. one column in JcPersistenceAPI) */
public interface JcPrimitiveIf {

	String getPrimitiveData();

	void setPrimitiveData(String pData);

}
