/*
 * Collects a set of normalized e-mail addresses that can be built up and narrowed down by chaining
 * calls. Addresses come from users or plain strings. Each one is trimmed and lower-cased by
 * getEMail before it is stored or removed, so spelling variants meet in one HashSet entry.
 * toString outputs the set sorted and joined with "; ". getCount reports the set's size.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import jc.lib.lang.JcUObject;
import biz.k4d.gremienplaner.prozesstafel.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Predicate;

import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

class EMailFilter {
	private final HashSet<String> mEmails = new HashSet<>();
	
	public EMailFilter() {
		// empty
	}
	
	public HashSet<String> getEmails() {
		return this.mEmails;
	}
	
	/**
	 * Null users are skipped, as are addresses that JcUObject.isInvalid rejects after
	 * normalization.
	 */
	public EMailFilter addUsers( final Iterable<User> pUsers ) {
		for ( final User user : pUsers ) {
			if ( user == null ) { continue; }
			final String email = getEMail( user.getEmail() ); 
			if ( JcUObject.isInvalid( email ) ) { continue; }
			this.mEmails.add( email );
		}
		return this;
	}
	
	public EMailFilter addEmails( final Iterable<String> pEmails ) {
		for ( final String email : pEmails ) {
			final String normalizedEmail = getEMail( email ); 
			if ( JcUObject.isInvalid( normalizedEmail ) ) { continue; }
			this.mEmails.add( getEMail( normalizedEmail ) );
		}
		return this;
	}
	
	public EMailFilter removeUsers( final Iterable<User> pUsers ) {
		for ( final User user : pUsers ) {
			this.mEmails.remove( getEMail( user.getEmail() ) );
		}
		return this;
	}
	
	public EMailFilter removeEmails( final Iterable<String> pEmails ) {
		for ( final String email : pEmails ) {
			this.mEmails.remove( getEMail( email ) );
		}
		return this;
	}
	
	/**
	 * Removes every stored address the predicate accepts; the predicate sees normalized values.
	 */
	public EMailFilter remove( final Predicate<String> pPredicate ) {
		this.mEmails.removeIf( pPredicate );
		return this;
	}
	
	@Override
	public String toString() {
		// The set is copied and sorted so the output is in a stable alphabetical order despite
		// HashSet's unordered iteration.
		final ArrayList<String> sorted = new ArrayList<>( this.mEmails );
		Collections.sort( sorted );
		return JcStringBuilder.buildFromIterable( "; ", sorted );
	}
	
	public <T> String toString( final Predicate<T> pPredicate ) {
			final ArrayList<String> sorted = new ArrayList<>( this.mEmails );
			Collections.sort( sorted );
			return JcStringBuilder.buildFromIterable( "; ", sorted );
	}
	
	public int getCount(){
		return this.mEmails.size();
	}
	
	public static String getEMail( final String pEmail ) {
		return JcUString.toLower( JcUString.trim( pEmail ) );
	}
}
