/*
 * Persistent user record that holds profile data, the admin flag, a user level, notification
 * preferences and two sets of board ids, plus transient values derived for serialization only.
 * Fields marked @Expose are serialized, and the @Transient ones are never stored. The surname is
 * rederived from the full name on load and in setFullname. The level is defaulted on load from
 * isAdmin and can be recomputed through UUser with a PageCRUD. The workspace id is only refreshed
 * by updateMeineArbeitsweltID, so call it before serializing.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Transient;

import jc.lib.lang.string.JcUString;

@Entity
@Table(name="PT_User")
public class User extends _BaseEntity<User> {

	@Expose private String  username;
	@Expose private String  fullname;
	@Expose private String  kurzzeichen;
	@Expose private String  email;
	@Expose private boolean isAdmin;
	@Expose private boolean showLightInterface;
	@Expose private boolean showInterfaceDetails;
	@Expose private long	startProzesstafelId;
	@Expose private long	newsVersion;			/** Definiert welche Version der News schon gelesen wurde */
	@Expose private String  preferredLanguage;
	@Expose private Date	createdOn;
	@Expose private boolean	createdArtificially;
	@Expose private long	latestNewsfeedItemId;
	@Expose @Lob private String selectedBgPic;

	/**
	 * May be null in stored rows; _postLoad fills it in, and getUserLevel overrides it with ADMIN
	 * for admins.
	 */
	@Expose private UserLevel userLevel;
	@Expose private Date	lastLogin;

	/** user-specific notification preferences */
	@Expose private boolean disableEmailWorkloadNotifications, disableEmailHierarchialWorkloadNotifications, disableEmailHexagonLinking;
	@Expose private boolean enableFeatureRoadmapUpdates, enableFeatureRoadmapChatNotifications, enableFeatureRoadmapVoteNotifications;

	/**
	 * Cascade ALL carries persist, merge and remove of the user over to this Box; with
	 * orphanRemoval false, replacing the reference does not delete the previous Box.
	 */
	@OneToOne(cascade=CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval=false)
	private Box meineArbeitswelt;

	/** allow user to collapse boards from his personal list of boards */
	@Expose private HashSet<Long> collapsedBoardIds = new HashSet<>();

	/** allow users to favorite his Tafeln to display them separately */
	@Expose private HashSet<Long> favoriteBoardIds = new HashSet<>();

	/**
	 * Not persisted; only carried along for serialization.
	 */
	@Expose @Transient public Map<String, String> flags;

	@Expose @Transient private boolean userLoggedIn;


	/** Derived field, do not persist in database!! */
	@Expose @Transient private String nachname;
	/** serialize id of assigned workspace */
	@Expose @Transient private long meineArbeitsweltID;

	public User() {
		this.createdOn = new Date();
		if (this.collapsedBoardIds==null) this.collapsedBoardIds = new HashSet<>();
		if (this.favoriteBoardIds==null) this.favoriteBoardIds = new HashSet<>();
	}
	/** derive nachname and default the userLevel if it is not set */
	@PostLoad
	private void _postLoad() {
		// Derive the surname first. Rows stored without a level get ADMIN when isAdmin is set and
		// USER otherwise.
		this.updateNachname();
		if (this.userLevel==null) {
			if (isAdmin) this.userLevel = UserLevel.ADMIN;
			else 	  this.userLevel = UserLevel.USER;
		}
	}

	@Override
	public String toString() {
		return "User ["+fullname+", kurzzeichen="+kurzzeichen+", email="+email+", level="+userLevel+", lang="+preferredLanguage+"]";
	}

	/**
	 * Fields are joined without separators, so a filter can match across a boundary: username "ab"
	 * and fullname "Cd" give "abCd…", which contains "bc". A null field adds the text "null".
	 */
	public String toFilterString() {
		return this.username+this.fullname+this.kurzzeichen+this.email;
	}
	/**
	 * Only this side is lowercased, so the caller must pass an already lowercased filter.
	 */
	public boolean matchesFilterString(final String pFilterStringLC) {
		return this.toFilterString().toLowerCase().contains(pFilterStringLC);
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String p_name) {
		this.username = p_name;
	}

	public String getFullname() {
		return fullname;
	}
	public void setFullname(final String pFullname) {
		this.fullname = pFullname;
		// Keeps the transient nachname in step with the new full name.
		this.updateNachname();
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String p_email) {
		this.email = p_email;
	}

	public boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean p_isAdmin) {
		this.isAdmin = p_isAdmin;
	}

	public String getKurzzeichen() {
		return kurzzeichen;
	}
	public void setKurzzeichen(String p_kurzzeichen) {
		this.kurzzeichen = p_kurzzeichen;
	}

	public boolean isShowLightInterface() {
		return showLightInterface;
	}
	public void setShowLightInterface(boolean p_showLightInterface) {
		this.showLightInterface = p_showLightInterface;
	}

	public boolean isShowInterfaceDetails() {
		return showInterfaceDetails;
	}
	public void setShowInterfaceDetails(boolean p_showInterfaceDetails) {
		this.showInterfaceDetails = p_showInterfaceDetails;
	}

	public boolean isUserLoggedIn() {
		return userLoggedIn;
	}
	/** Auto-sets timestamp */
	public void setUserLoggedIn(final boolean pUserLoggedIn) {
		this.userLoggedIn = pUserLoggedIn;
		// Stamps lastLogin with the current time whether the flag is set to true or false.
		this.setLastLogin(new Date());
	}

	public Date getLastLogin() {
		return this.lastLogin;
	}
	public void setLastLogin(final Date pLastLogin) {
		this.lastLogin = pLastLogin;
	}

	public void setMeineArbeitswelt(Box p_meineArbeitswelt) {
		this.meineArbeitswelt = p_meineArbeitswelt;
	}
	public Box getMeineArbeitswelt() {
		return meineArbeitswelt;
	}

	public long getStartProzesstafelId() {
		return startProzesstafelId;
	}
	public void setStartProzesstafelId(long p_startProzesstafelId) {
		this.startProzesstafelId = p_startProzesstafelId;
	}

	public void setNewsVersion(final long pNewsVersion) {
		this.newsVersion = pNewsVersion;
	}
	public long getNewsVersion() {
		return this.newsVersion;
	}

	@Deprecated
	private void setCreatedOn(final Date pCreatedOn) {
		this.createdOn = pCreatedOn;
	}
	public boolean isCreatedArtificially() {
		return createdArtificially;
	}
	public void setCreatedArtificially(boolean pCreatedArtificially) {
		this.createdArtificially = pCreatedArtificially;
	}

	public long getLatestNewsfeedItemId() {
		return latestNewsfeedItemId;
	}
	public void setLatestNewsfeedItemId(long pLatestNewsfeedItemId) {
		// Only ever increases: with 42 stored, passing 17 leaves 42, and passing 50 stores 50.
		this.latestNewsfeedItemId = Math.max(pLatestNewsfeedItemId, this.latestNewsfeedItemId);
	}
	private void updateNachname() {
		// Takes what JcUString.right returns for the trimmed full name and a space; when that is
		// null, the whole full name is used instead, which may itself be null.
		this.nachname = JcUString.right( JcUString.trim(this.fullname), " " );
		if (this.nachname == null) this.nachname = this.fullname;
	}
	public String getNachname() {
		return this.nachname;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public String getPreferredLanguage() {
		return preferredLanguage;
	}
	public void setPreferredLanguage(String pPreferredLanguage) {
		this.preferredLanguage = pPreferredLanguage;
	}

	public void addCollapsedBoardId(long p_collapsedBoardId) {
		// Creates the set on demand, so adding works even when the field is null.
		if (this.collapsedBoardIds==null) this.collapsedBoardIds = new HashSet<>();
		this.collapsedBoardIds.add(new Long(p_collapsedBoardId));
	}
	public void removeCollapsedBoardId(long p_collapsedBoardId) {
		// A no-op when the set is null; boxed Longs compare by value, so the id is found.
		if (this.collapsedBoardIds!=null) this.collapsedBoardIds.remove(new Long(p_collapsedBoardId));
	}
	public void removeAllCollapsedBoardIds() {
		if (this.collapsedBoardIds!=null) this.collapsedBoardIds.clear();
	}

	public void addFavoriteBoardId(long p_favoriteBoardId) {
		if (this.favoriteBoardIds==null) this.favoriteBoardIds = new HashSet<>();
		this.favoriteBoardIds.add(new Long(p_favoriteBoardId));
	}
	public void removeFavoriteBoardId(long p_favoriteBoardId) {
		if (this.favoriteBoardIds!=null) this.favoriteBoardIds.remove(new Long(p_favoriteBoardId));
	}
	public void removeAllFavoriteBoardIds() {
		if (this.favoriteBoardIds!=null) this.favoriteBoardIds.clear();
	}
	public HashSet<Long> getFavoriteBoardIds() {
		// Returns the entity's own set, so changes made by the caller alter this user's favorites.
		return this.favoriteBoardIds;
	}

	public void setSelectedBgPic(String p_selectedBgPic) {
		this.selectedBgPic = p_selectedBgPic;
	}
	public String getSelectedBgPic() {
		return this.selectedBgPic;
	}

	/** admins always get {@link UserLevel#ADMIN} */
	public UserLevel getUserLevel() {
		// Admins get ADMIN even when the stored userLevel says otherwise.
		if (this.isAdmin()) return UserLevel.ADMIN;
		return this.userLevel;
	}
	/** @return true if the user level changed */
	public boolean updateUserLevel(final PageCRUD pPageCRUD) {
		final UserLevel oldUserlevel = this.userLevel;
		// Enum constants are singletons, so the reference comparison below detects any change of
		// level.
		this.userLevel = UUser.getUserLevel(this, pPageCRUD);
		if (oldUserlevel!=this.userLevel) return true;
		return false;
	}

	@Override
	protected int compareTo2(final User pOther) {
		// Users sort by full name through JcUString.compareTo.
		return JcUString.compareTo(this.fullname, pOther.fullname, false);
	}
	public boolean isDisableEmailWorkloadNotifications() {
		return this.disableEmailWorkloadNotifications;
	}
	public void setDisableEmailWorkloadNotifications(boolean disableEmailWorkloadNotifications) {
		this.disableEmailWorkloadNotifications = disableEmailWorkloadNotifications;
	}
	public boolean isDisableEmailHierarchialWorkloadNotifications() {
		return this.disableEmailHierarchialWorkloadNotifications;
	}
	public void setDisableEmailHierarchialWorkloadNotifications(boolean disableEmailHierarchialWorkloadNotifications) {
		this.disableEmailHierarchialWorkloadNotifications = disableEmailHierarchialWorkloadNotifications;
	}
	public boolean isDisableEmailHexagonLinking() {
		return this.disableEmailHexagonLinking;
	}
	public void setDisableEmailHexagonLinking(boolean disableEmailHexagonLinking) {
		this.disableEmailHexagonLinking = disableEmailHexagonLinking;
	}
	public boolean isEnableFeatureRoadmapUpdates() {
		return this.enableFeatureRoadmapUpdates;
	}
	public void setEnableFeatureRoadmapUpdates(boolean enableFeatureRoadmapUpdates) {
		this.enableFeatureRoadmapUpdates = enableFeatureRoadmapUpdates;
	}
	public boolean isEnableFeatureRoadmapChatNotifications() {
		return this.enableFeatureRoadmapChatNotifications;
	}
	public void setEnableFeatureRoadmapChatNotifications(boolean enableFeatureRoadmapChatNotifications) {
		this.enableFeatureRoadmapChatNotifications = enableFeatureRoadmapChatNotifications;
	}
	public boolean isEnableFeatureRoadmapVoteNotifications() {
		return this.enableFeatureRoadmapVoteNotifications;
	}
	public void setEnableFeatureRoadmapVoteNotifications(boolean enableFeatureRoadmapVoteNotifications) {
		this.enableFeatureRoadmapVoteNotifications = enableFeatureRoadmapVoteNotifications;
	}
	public void updateMeineArbeitsweltID() {
		// Yields 0 when no workspace is assigned. setMeineArbeitswelt does not update this id, so
		// call this method after changing the Box.
		this.meineArbeitsweltID = this.meineArbeitswelt==null ? 0 : this.meineArbeitswelt.getID();
	}

}
