/*
 * Queues feature-comment notifications per user and later sends them as one email per user.
 * addTask records a user ID with a comment ID in a shared multimap, and a later runCheck drains
 * it. For each user, runCheck loads the user and each queued comment, builds escaped German or
 * English message lines, and mails them. Both methods are synchronized on the singleton, so adding
 * and draining never interleave on the map.
 */
package biz.k4d.gremienplaner.prozesstafel.threads.emailsenders;

import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.email.EMailDetailsLambda;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;

import java.util.ArrayList;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.inject.Inject;

import jc.lib.collection.map.FastEqualsList;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.date.JcUDate;

@Singleton
public class FeatureCommentsSender {

	/**
	 * Maps a user ID to the comment IDs queued for that user; entries are removed only in
	 * runCheck.
	 */
	private final JcMultiMap<Long, Long> mUserId2ItemsIds = new JcMultiMap<>();

	@EJB
	private UserCRUD mUserCRUD;
	@EJB
	private OptionCRUD mOptionCRUD;
	@EJB
	private LoginTokenCRUD mLoginTokenCRUD;
	@EJB
	private FeatureCommentCRUD mFeatureCommentCRUD;
	@Inject
	private EmailSessionBean_PT mEmailBean;

	/**
	 * Null arguments and users who disabled roadmap chat notifications are ignored; the setting is
	 * checked again in runCheck because it can change before sending.
	 */
	public synchronized void addTask(final User pTargetUser, final Long pItemID) {
		if (pTargetUser == null)
			return;
		if (pItemID == null)
			return;
		if (!pTargetUser.isEnableFeatureRoadmapChatNotifications())
			return;
		mUserId2ItemsIds.put(pTargetUser.getID(), pItemID);
	}

	public synchronized void runCheck() throws JcXEntityNotFoundException {
		if (this.mUserId2ItemsIds.isEmpty())
			return;
		// Fetched before any key is touched, so if it throws, nothing is sent and the whole queue
		// stays for the next run.
		final String serviceEmail = GetServiceEmail.getServiceEmail_throwEx(this.mOptionCRUD);
		for (final Long key : this.mUserId2ItemsIds.getAllKeys())
			if (true) { // local scope
				final FastEqualsList<Long> values = this.mUserId2ItemsIds.getValues(key);
				final User user = this.mUserCRUD.find(key, null);
				// Users deleted or opted out since addTask, and keys without values, are dropped
				// from the queue without a mail.
				if (user == null || values == null || values.getItemCount() < 1 || !user.isEnableFeatureRoadmapChatNotifications()) {
					this.mUserId2ItemsIds.removeKey(key);
					continue;
				}
				final EUserLanguage lang = EUserLanguage.resolve(user);
				final ArrayList<String> messages = new ArrayList<>();
				for (final Long itemID : values) {
					String message;
					// Comments deleted since they were queued are skipped.
					final FeatureComment comment = this.mFeatureCommentCRUD.find(itemID, null);
					if (comment == null)
						continue;
					else {
						final FeatureComment parentComment = comment.parentComment;
						final Feature parentFeature = comment.parentFeature;
						// A reply to a comment takes precedence over a comment on a feature; a
						// comment with neither parent produces no line. Both variants link to the
						// comment and escape every user text.
						if (parentComment != null)
							message = lang.select("Antwort auf Ihren Kommentar <a href='" + UEmailNotifications.getLinkForComment(comment, this.mOptionCRUD) + "'>" + escapeHtml(parentComment.getValidTextDE()) + "</a>: " + escapeHtml(comment.getValidTextDE()), "Response to your comment <a href='" + UEmailNotifications.getLinkForComment(comment, this.mOptionCRUD) + "'>" + escapeHtml(parentComment.getValidTextEN()) + "</a>: " + escapeHtml(comment.getValidTextEN()));
						else if (parentFeature != null)
							message = lang.select("Kommentar zu Ihrem Feature Request <a href='" + UEmailNotifications.getLinkForComment(comment, this.mOptionCRUD) + "'>" + escapeHtml(parentFeature.getValidNameDE()) + "</a>: " + escapeHtml(comment.getValidTextDE()), "Comment to your Feature Request <a href='" + UEmailNotifications.getLinkForComment(comment, this.mOptionCRUD) + "'>" + escapeHtml(parentFeature.getValidNameEN()) + "</a>: " + escapeHtml(comment.getValidTextEN()));
						else
							continue;
						messages.add(message);
					}
				}
				try {
					final EMailDetailsLambda[] emailDetailLambdas = new EMailDetailsLambda[] {
							(html, language) -> UEmailNotifications.includeGreeting(user, html, language),
							(html, language) -> UEmailNotifications.includeLoginToken(user, this.mLoginTokenCRUD, html, language, this.mOptionCRUD),
							(html, language) -> UEmailNotifications.includeFeatureComments(html, messages),
							(html, language) -> UEmailNotifications.includeGoodbye(html, language, serviceEmail)
					};
					final EUserLanguage language = EUserLanguage.resolve(user.getPreferredLanguage());
					final String emailTitle = language.select("Kommentar zu Feature, " + JcUDate.GERMAN_DATE_FORMAT.format(new Date()), "Comment on feature " + JcUDate.US_DATE.format(new Date()));
					UEMail.sendMail(emailTitle, this.mEmailBean, user.getEmail(), user, emailDetailLambdas);
				} catch (final Exception e) {
					System.err.println(e);
					ULogs.add(e.getMessage());
				}
				this.mUserId2ItemsIds.removeKey(key);
			}
	}

	/**
	 * Replaces the five HTML-special characters so comment texts and titles cannot add markup to
	 * the mail, for example "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null stays null, which
	 * string concatenation then prints as "null".
	 */
	private static String escapeHtml(final String pText) {
		if (pText == null)
			return null;
		final StringBuilder sb = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
