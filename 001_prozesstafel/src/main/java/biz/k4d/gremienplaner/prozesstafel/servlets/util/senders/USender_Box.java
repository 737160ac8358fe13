/*
 * Turns a Box entity into a named JSON object on a shared JcJsonBuilder. Separate detail levels in
 * BoxSerializationFlags decide which groups of fields are written: plain values, links, parents,
 * sub-boxes and responsibles. serializeBox does the work. It calls itself for parent and original
 * parent boxes, and uses the other sender classes for pages, links, users, path info and color
 * schemes. serializeBox_short and serializeBox_remoteLinkParents only fix a flag set and delegate
 * to it. Each method writes into the builder it is given, so it must be called while the enclosing
 * object or array is open.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.senders;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorSchemeEntry;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.RemoteLink;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.transportwrappers.PathInfo;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import jc.lib.Jc;
import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcEStringCompareOrder;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class USender_Box {

	/**
	 * Writes pItem as an object under pName and returns the builder after closing it, or writes a
	 * JSON null when pItem is null. The optional consumers run last, and the same consumers are
	 * handed on to nested box objects.
	 */
	@SafeVarargs
	public static JcJsonBuilder serializeBox(
			final JcJsonBuilder pBuilder
			, final String pName
			, final Box pItem
			, final BoxCRUD pBoxCRUD
			, final BoxSerializationFlags pFlags
			, final EUserLanguage pLanguage
			, final User pUser
			, final BiConsumer<JcJsonBuilder, Box>... pConsumers
			) {
		if(pItem == null) return pBuilder.addNull(pName);
		pBuilder.openObject(pName);
		{
			if(ELevelOfDetail.SIMPLE.accepts(pFlags.mPrimitives)) {
				pBuilder.add("id",					pItem.getID());
				pBuilder.add("name",				pItem.getName());
				pBuilder.add("nameEN",				pItem.getNameEN());
				// The virtual markers are written only for virtual boxes; for other boxes these
				// keys are absent, not false.
				if(pItem.isVirtual()) {
					pBuilder.add("isVirtual",		pItem.isVirtual());
					pBuilder.add("virtualBoxId",	pItem.getVirtualBoxId());
					pBuilder.add("virtualOriginatingBoxId",	pItem.getOriginalBoxId());
				}
			}
			if(ELevelOfDetail.MEDUIM.accepts(pFlags.mPrimitives)) {
				pBuilder.add("posX",				pItem.getPosX());
				pBuilder.add("posY",				pItem.getPosY());
				pBuilder.add("iconSource",			pItem.getIconSource());
				pBuilder.add("icon",				pItem.getIcon());
				pBuilder.add("isDirectLink",		pItem.isDirectLink());
				pBuilder.add("borderType",			pItem.getBorderType());
				// Jc.safe falls back to null instead of letting the chained name() call fail.
				pBuilder.add("documentType",		           Jc.safe(()->pItem.getDocumentType().name(), null) );
				pBuilder.add("description",			pItem.getDescription());
				pBuilder.add("descriptionEN",		pItem.getDescriptionEN());
			}
			if(ELevelOfDetail.COMPLEX.accepts(pFlags.mPrimitives)) {
				pBuilder.add("responsible",			pItem.getResponsible());
				pBuilder.add("startDate",			pItem.getStartDate());
				pBuilder.add("nextDate",			pItem.getNextDate());
				pBuilder.add("nextDateWarned", 		pItem.isNextDateWarned());
				pBuilder.add("deleteDate",			pItem.getDeleteDate());
				pBuilder.add("deleteWarned", 		pItem.isDeleteWarned());
				pBuilder.add("clickCounter",		pItem.getClickCounter());
				pBuilder.add("hashTags",			pItem.getHashTags());
				pBuilder.add("end",					pItem.getEnd());
				// True only when the trashed list exists and holds at least one item.
				pBuilder.add("hasTrashedItems",		pItem.getTrashedItems() != null && pItem.getTrashedItems().size() > 0);
				
				if(pItem.isVirtual()) {
					// Any exception while building the paths or looking up the original box is
					// printed and swallowed, so the rest of the object is still written.
					try {
						pBuilder.addArray("virtualPath",	cInfo -> USender_PathInfo.serializePathInfo(	pBuilder, null, cInfo),	 pItem.getPathInfoToHere(pLanguage)	);
						final Box original = pBoxCRUD.find(pItem.getOriginalBoxId(), null);
						if(original != null) {
							pBuilder.addArray("originalPath",	cInfo -> USender_PathInfo.serializePathInfo(	pBuilder, null, cInfo),	 original.getPathInfoToHere(pLanguage)	);
							// The original's parent box gets only its simple values and NONE for
							// every other group, so this nested call goes no further.
							final BoxSerializationFlags flags = new BoxSerializationFlags(ELevelOfDetail.SIMPLE, ELevelOfDetail.NONE, ELevelOfDetail.NONE, ELevelOfDetail.NONE, ELevelOfDetail.NONE);
							serializeBox(pBuilder, "originalParentBox",	original.getParentBox(),	 pBoxCRUD, flags, 				pLanguage, pUser, pConsumers);
							USender_Page.serializePage(pBuilder, "originalParentPage",	original.getParentPage(),	 pBoxCRUD, ELevelOfDetail.SIMPLE, ELevelOfDetail.NONE, pLanguage);
						}
					}catch(final Exception ex) {
						ex.printStackTrace(); 
					}
					
				}				
			}
			if(ELevelOfDetail.SIMPLE.accepts(pFlags.mLinks)) {
				USender_Link.serializeLink(pBuilder,	"linkTo",				pItem.getLinkTo(),	pFlags.mLinks);
				USender_Link.serializeLink(pBuilder,	"diva",					pItem.getDiva(),	pFlags.mLinks);
				USender_Link.serializeLink(pBuilder,	"vtsLink",				pItem.getVtsLink(),	pFlags.mLinks); 

				// Sorting a copy leaves the entity's own link list in its order; links with a null
				// name sort first.
				final ArrayList<Link> sortedLinks = new ArrayList<Link>(pItem.getLinks());
				sortedLinks.sort((p,q)->JcUString.compareTo(p.getName(), q.getName(), false, JcEStringCompareOrder.NULL_FIRST));
				pBuilder.addArray(
						"links",
						cLink->USender_Link.serializeLink(pBuilder, null, cLink, pFlags.mLinks),
						sortedLinks				
				);
			}
			if(ELevelOfDetail.SIMPLE.accepts(pFlags.mParents)) {
				// The parent box uses the MINIMAL preset and the same consumers; firstParentPage
				// is the only page here written with a second level above NONE.
				serializeBox(pBuilder, 							"parentBox",		pItem.getParentBox(),	pBoxCRUD,	BoxSerializationFlags.MINIMAL,				pLanguage, pUser, pConsumers);
				USender_Page.serializePage(pBuilder,			"parentPage",		pItem.getParentPage(),		pBoxCRUD,	ELevelOfDetail.SIMPLE,	ELevelOfDetail.NONE, pLanguage);
				USender_Page.serializePage(pBuilder,			"firstParentPage",	pItem.findNextParentPage(),		pBoxCRUD,	ELevelOfDetail.SIMPLE,	ELevelOfDetail.MEDUIM, pLanguage);
				USender_Page.serializePage(pBuilder,			"topParentPage",	pItem.findTopParentPage(),	pBoxCRUD,	ELevelOfDetail.SIMPLE,	ELevelOfDetail.NONE, pLanguage);
			}
			// At SIMPLE only three counts are sent, each falling back to 0 when its list cannot be
			// read; the full lists are built only for MEDUIM or COMPLEX, and the explicit null
			// check keeps a null level out of that branch.
			if(ELevelOfDetail.SIMPLE.matchesOneOf(pFlags.mSubBoxes)) {
				pBuilder.add("realSubBoxesCount",				Jc.safe( ()->pItem.getSubBoxes()	.size(),			0));
				pBuilder.add("virtualSubBoxesCount",			Jc.safe( ()->pItem.getVirtualBoxes().size(),			0));
				pBuilder.add("remoteLinkParentBoxesCount",		Jc.safe( ()->pItem.getRemoteLinks().size(),			0));
				
			}else
				if(pFlags.mSubBoxes != null && pFlags.mSubBoxes.matchesOneOf(ELevelOfDetail.MEDUIM, ELevelOfDetail.COMPLEX)) {
					// Sub-boxes come from UBox.getExtendedBoxes and each uses the short preset;
					// remote links are resolved to their parent boxes, which can show up as null
					// entries.
					pBuilder.addArray("subBoxes",					cBox->serializeBox_short(pBuilder, null,	cBox, 		pBoxCRUD,			pLanguage, pUser), 								UBox.getExtendedBoxes(pItem, pBoxCRUD)				);
					pBuilder.addArray("remoteLinkParentBoxes",		cBox->serializeBox_remoteLinkParents(	pBuilder, null,				pBoxCRUD,	cBox,	pLanguage, pUser, pConsumers),	pItem.getRemoteLinks()								);
				}
			if(ELevelOfDetail.SIMPLE.accepts(pFlags.mResponsibles)) {
				pBuilder.addArray("responsibles",				cUser->USender_User.serializeUser(pBuilder, null,	cUser,	pFlags.mResponsibles),	pItem.getResponsibles()								);
			}
			{
				// The color scheme belongs to the nearest parent page; with no such page it is
				// null.
				final ColorScheme cs = pItem.findNextParentPage() == null ? null : pItem.findNextParentPage().getColorScheme();
				// At COMPLEX the whole scheme is sent; at MEDUIM only this box's entry id and its
				// color.
				if(ELevelOfDetail.COMPLEX.accepts(pFlags.mPrimitives)) {
					USender_ColorScheme.serialize(pBuilder, "colorScheme", cs);
				}
				if(ELevelOfDetail.MEDUIM.accepts(pFlags.mPrimitives)) {
					// An entry id of 0 is left out of the output.
					if(pItem.getColorSchemeEntryId() != 0)
						pBuilder.add("colorSchemeEntryId",		pItem.getColorSchemeEntryId());
					if(cs != null) {
						// Linear search by ID. With entries of IDs 3 and 7 and an entry id of 7,
						// the second entry's color is sent. With no match the color is null, and
						// without a scheme the key is absent.
						ColorSchemeEntry cse = null;
						for(final ColorSchemeEntry cset : cs.entries)
							if(cset.getID() == pItem.getColorSchemeEntryId()) {
								cse = cset;
								break;
							}
						pBuilder.add("colorSchemeEntryColor",	cse == null ? null : cse.getColor());
					}
				}
			}
			
			// Consumers run last, so the fields they add land inside this box's object just before
			// it closes.
			for(final BiConsumer<JcJsonBuilder, Box> consumer : pConsumers)
				consumer.accept(pBuilder, pItem);
			
		}
		return pBuilder.closeObject();
	}



	@SafeVarargs
	public static JcJsonBuilder serializeBox_short(
			final JcJsonBuilder pBuilder
			, final String pName
			, final Box pItem
			, final BoxCRUD pBoxCRUD
			, final EUserLanguage pLanguage
			, final User pUser
			, final BiConsumer<JcJsonBuilder, Box>... pConsumers
			) {
		// Fixed preset: COMPLEX for the primitive fields, MEDUIM and SIMPLE for two of the other
		// groups, NONE for the rest.
		final BoxSerializationFlags flags = 
				new BoxSerializationFlags(
						ELevelOfDetail.COMPLEX
						, ELevelOfDetail.MEDUIM
						, ELevelOfDetail.NONE
						, ELevelOfDetail.SIMPLE
						, ELevelOfDetail.NONE
						);
		return serializeBox(pBuilder, pName, pItem, pBoxCRUD, flags, pLanguage, pUser, pConsumers);
	}

	/**
	 * Writes the box that a remote link names as its parent. It writes a JSON null when the link
	 * is null, when its remoteParentId finds no box, or when the box is a MeineArbeitswelt box
	 * that is not the given user's own.
	 */
	@SafeVarargs
	public static JcJsonBuilder serializeBox_remoteLinkParents(				// Very simple serialization, designed for breaking the loop for remote link parent boxes
			final JcJsonBuilder pBuilder
			, final String pName
			, final BoxCRUD pBoxCRUD
			, final RemoteLink pItem
			, final EUserLanguage pLanguage
			, final User pUser
			, final BiConsumer<JcJsonBuilder, Box>... pConsumers
			) {
		if(pItem == null)
			return pBuilder.addNull(pName);
		
		final Box realBox = pBoxCRUD.find(pItem.remoteParentId, null);
		if(realBox == null)
			return pBuilder.addNull(pName);
		if(pUser != null && realBox.isMeineArbeitswelt() && !JcUObject.equals(pUser.getMeineArbeitswelt(), realBox))
			return pBuilder.addNull(pName);
		
		// The merged consumer array adds isVirtual true to this object and, because consumers are
		// passed on, to any nested box object written with it.
		final BiConsumer<JcJsonBuilder, Box> isVirtualLambda = (builder, box) -> builder.add("isVirtual", true);
		@SuppressWarnings("unchecked")
		final BiConsumer<JcJsonBuilder, Box>[] newConsumers = JcUArray.mergeInto(pConsumers, isVirtualLambda);
		
		final BoxSerializationFlags flags = 
				new BoxSerializationFlags(
						ELevelOfDetail.SIMPLE
						, null
						, ELevelOfDetail.SIMPLE
						, null
						, null
						);
		return serializeBox(pBuilder, pName, realBox, pBoxCRUD, flags, pLanguage, pUser, newConsumers);
	}
}
