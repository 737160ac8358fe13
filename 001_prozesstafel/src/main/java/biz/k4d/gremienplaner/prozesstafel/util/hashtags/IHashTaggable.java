package biz.k4d.gremienplaner.prozesstafel.util.hashtags;

/**
 * Entity that stores its hashtags as a single string.
 */
public interface IHashTaggable {

	void setHashTags(String pHashTags);

	String getHashTags();

}
