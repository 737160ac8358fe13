/*
 * Stores one newsfeed entry with German and English title and text, a creation date fixed when the
 * object is built, and a last-update date that setTitle and setText refresh through updated().
 */
package biz.k4d.gremienplaner.prozesstafel.entities;

import biz.valbezo.lib.jee.glassfish.entity._BaseEntity;

import com.google.gson.annotations.Expose;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import jc.lib.lang.JcUObject;

@Entity
@Table (name = "PT_NewsfeedItem")
public class NewsfeedItem extends _BaseEntity<NewsfeedItem> {
	
	@Expose private String title;
	@Expose private String titleEN;
	// @Lob lets the texts exceed an ordinary column length.
	@Expose @Lob	private String text;
	@Expose @Lob private String textEN;
	@Expose private final Date creationDate = new Date();
	@Expose private Date lastUpdatedDate;	
	
	@Override
	public String toString() {
		return 
				"NewsfeedItem [title=" + title + ", text=" + text + ", creationDate=" + creationDate
				+ ", lastUpdatedDate=" + lastUpdatedDate + "]";
	}
	
	// Passes the other item's ID first, reversing the usual this-before-other argument order, so
	// items order inversely by ID.
	@Override
	public int compareTo2(final NewsfeedItem pOther) {		
		return JcUObject.compareTo(pOther.getID(), this.getID());
	}
	
	private void updated() {
		this.lastUpdatedDate = new Date();
	}
	
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
		updated();
	}
	public String getText() {
		return this.text;
	}
	public void setText(String text) {
		this.text = text;
		updated();
	}

	public String getTitleEN() {
		return this.titleEN;
	}

	public void setTitleEN(String pTitleEN) {
		this.titleEN = pTitleEN;		
	}

	public String getTextEN() {
		return this.textEN;
	}

	public void setTextEN(String pTextEN) {
		this.textEN = pTextEN;
	}
	
	
}
