/*
 * Answers a GET with a JSON list of pages, each carrying its moderators. When pageId matches no
 * page, the list holds one entry titled "Master-Admins" with page id 0, listing the master admins.
 * Otherwise the page and each ancestor up its parent chain get one entry each, ordered from the
 * page up to the root. Case-insensitive emails are tracked across the whole walk, so a user
 * already listed on a lower page is skipped on every higher one.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.page;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/page/getHierarchialResponsibles")
@WebServletParams(
	"pageId=[long]"
)
@WebServletDescription
public class GetHierarchialResponsibles extends BaseServlet {

	private static final long serialVersionUID = -2607488245180732206L;

	@EJB private PageCRUD mPageCRUD;
	@EJB private UserCRUD mUserCRUD;

	static class UserDTO implements Comparable<UserDTO> {

		@Expose final long id;
		@Expose final String name;
		@Expose final String email;
		@Expose final UserType type;

		public UserDTO(User pUser, UserType pType) {
			this.id = pUser.getID();
			this.name = pUser.getFullname();
			this.email = pUser.getEmail();
			this.type = pType;
		}

		@Override
		public int compareTo(UserDTO pO) {
			// Operands are taken other-first, so higher ordinals come first: LOCAL_RESPONSIBLE
			// (2), then RESPONSIBLE (1), then MASTER_ADMIN (0). Example: this is MASTER_ADMIN (0)
			// and other is LOCAL_RESPONSIBLE (2), so the delta is 2 and this sorts after the
			// other.
			final int typeDelta = pO.type.ordinal()-this.type.ordinal();
			if (typeDelta != 0) return typeDelta;
			// Names are also passed other-first, so within one type the order is the reverse of
			// what JcUString.compareTo gives for this-first.
			return JcUString.compareTo(pO.name, this.name, false);
		}

	}

	/**
	 * Declaration order matters, because compareTo sorts on these ordinals.
	 */
	enum UserType {
		MASTER_ADMIN,
		RESPONSIBLE,
		LOCAL_RESPONSIBLE
	}

	@Override
	@Transactional
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final long pageId = resolver.get("pageId").getLong();
		final Page page = this.mPageCRUD.findNullable(pageId);

		final ArrayList<PageDTO> pageDTOs = new ArrayList<>();

		// A null page means pageId is unknown, and only then are master admins listed.
		if (page == null) {
			final HashSet<String> addedEmailsLCase = new HashSet<>();
			final PageDTO pageDto = new PageDTO("Master-Admins");
			final List<User> masterAdmins = this.mUserCRUD.getMasterAdmins();
			for (final User masterAdmin : masterAdmins) {
				final String emailLCase = JcUString.toLower(masterAdmin.getEmail());
				// Duplicates are dropped even among master admins, keyed on the lower-cased email.
				if (addedEmailsLCase.contains(emailLCase)) continue;
				addedEmailsLCase.add(emailLCase);
				final UserDTO masterAdminDTO = new UserDTO(masterAdmin, UserType.MASTER_ADMIN);
				pageDto.moderators.add(masterAdminDTO);
			}
			// Unlike compareTo, this sorts by name only and in this-first order.
			pageDto.moderators.sort((p, q) -> JcUString.compareTo(p.name, q.name));
			pageDTOs.add(pageDto);
		} else {
			// Shared by every level of the walk, so the lowest page that names a user is the one
			// that keeps them.
			final HashSet<String> addedModeratorEmailsLCase = new HashSet<>();
			Page current = page;
			while (current != null) {
				final PageDTO pageDto = new PageDTO(current);

				for (final User u : current.getResponsibles()) {
					final String emailLCase = JcUString.toLower(u.getEmail());
					if (addedModeratorEmailsLCase.contains(emailLCase)) continue;
					addedModeratorEmailsLCase.add(emailLCase);
					// Admins are tagged MASTER_ADMIN even when they are listed as responsibles.
					final UserType type = u.isAdmin()?UserType.MASTER_ADMIN:UserType.RESPONSIBLE;
					final UserDTO userDto = new UserDTO(u, type);
					pageDto.moderators.add(userDto);

				}
				// Responsibles are read first, so a user in both lists of one page keeps the
				// responsible type, not LOCAL_RESPONSIBLE.
				for (final User u : current.getLocalResponsibles()) {
					final String emailLCase = JcUString.toLower(u.getEmail());
					if (addedModeratorEmailsLCase.contains(emailLCase)) continue;
					addedModeratorEmailsLCase.add(emailLCase);
					final UserType type = u.isAdmin()?UserType.MASTER_ADMIN:UserType.LOCAL_RESPONSIBLE;
					final UserDTO userDto = new UserDTO(u, type);
					pageDto.moderators.add(userDto);
				}
				Collections.sort(pageDto.moderators);


				pageDTOs.add(pageDto);
				// The walk ends when getParent returns null.
				current = current.getParent();
			}
		}
		JSON.send(pageDTOs, pResp);
	}

	static class PageDTO {
		@Expose final long pageId;
		@Expose final String pageTitle;
		@Expose final ArrayList<UserDTO> moderators = new ArrayList<>();

		public PageDTO(Page pPage) {
			this.pageId = pPage.getID();
			this.pageTitle = pPage.getTitle();
		}

		public PageDTO(String pPageTitle) {
			// Id 0 marks the synthetic master-admin entry, which has no backing page.
			this.pageId = 0L;
			this.pageTitle = pPageTitle;
		}

	}

}
