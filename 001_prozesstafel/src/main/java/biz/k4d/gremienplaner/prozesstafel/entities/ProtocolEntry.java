/*
 * A persistent, write-once record of one logged action: its text, the acting user's id, the time,
 * the target entity's id, the action kind, and the remote address, host and port of the request.
 * Every field is public final and is set once by the full constructor. JPA uses the private
 * no-argument constructor, which fills the fields with defaults and NO_ACTION.
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;

import com.google.gson.annotations.Expose;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Immutable protocol entry object.
 *
 */
@Entity
@Table(name = ProtocolEntry.TABLE_NAME)
public class ProtocolEntry extends _BaseEntity<ProtocolEntry> {

	static final String	TABLE_NAME							= "PT_ProtocolEntry";

	/** No-argument constructor required by JPA; fills all final fields with empty defaults. */
	private ProtocolEntry () {
		mText = null;
		mUserId = 0;
		mDate = null;
		mTargetEntityId = 0;
		mAction = EProtocolAction.NO_ACTION;
		mRemoteAddress = null;
		mRemoteHost = null;
		mRemotePort = 0;
	}
	
	/**
	 * Stored as a large object, so long texts are not held to a normal column size.
	 */
	@Expose
	@Lob
	final public String mText;
	
	@Expose
	final public long mUserId;
	
	@Expose
	final public Date mDate;
	
	@Expose
	final public long mTargetEntityId;
	
	@Expose
	final public EProtocolAction mAction;
	
	@Expose
	final public String mRemoteAddress;
	
	@Expose
	final public String mRemoteHost;
	
	@Expose
	final public int mRemotePort;
	
	public ProtocolEntry (String pText, long pUserId, Date pDate, long pTargetEntityId, EProtocolAction pAction, String pRemoteAddress, String pRemoteHost, int pRemotePort) {
		mText = pText;
		mUserId = pUserId;
		mDate = pDate;
		mTargetEntityId = pTargetEntityId;
		mAction = pAction;
		mRemoteAddress = pRemoteAddress;
		mRemoteHost = pRemoteHost;
		mRemotePort = pRemotePort;
	}
}
