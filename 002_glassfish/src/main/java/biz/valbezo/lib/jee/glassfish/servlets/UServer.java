/*
 * Works out which deployment the code is running on by matching the local host name and a project
 * against a fixed table of enum entries. The first lookup's result is cached for the life of the
 * JVM. Each entry carries the server type, project, host-name prefix, contact address and service
 * loop interval.
 */
package biz.valbezo.lib.jee.glassfish.servlets;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import jc.lib.lang.JcUArray;
import jc.lib.lang.string.JcUString;

public class UServer {
	public static enum EServer {
		DEFAULT (EServerType.PRODUCTION,EServerProject.ANY,null,"developer@mail.example",10*60*1000),
		ANY_TEST (EServerType.TEST,EServerProject.ANY,"dev-desktop.example","developer@mail.example",10*1000),
		PT_INTEGRATION (EServerType.INTEGRATION,EServerProject.Prozesstafel,"integration-vm.example","service-team-a@mail.example",10*60*1000),
		PT_PRODUCTION (EServerType.PRODUCTION,EServerProject.Prozesstafel,null,"service-team-a@mail.example",10*60*1000),
		GP_INTEGRATION (EServerType.INTEGRATION,EServerProject.Gremienplaner,"integration-vm.example","service-team-b@mail.example",10*60*1000),
		GP_PRODUCTION (EServerType.PRODUCTION,EServerProject.Gremienplaner,null,"service-team-b@mail.example",10*60*1000),
		;
		public final EServerType Type;
		public final EServerProject Project;
		public final String HostName;
		public final String ServiceMail;
		/**
		 * The interval is in milliseconds: 10*60*1000 = 600000, ten minutes; the test entry uses
		 * 10 seconds.
		 */
		public final long ServiceLoopMs;
		/**
		 * Cache of the first lookup; later calls return it even when they pass a different
		 * project.
		 */
		private static EServer sServer = null;

		private EServer(final EServerType pType, final EServerProject pProject, final String pHostName, final String pServiceMail, final long pServiceLoopMs) {
			Type = pType;
			HostName = JcUString.toLower(pHostName);
			ServiceMail = pServiceMail;
			Project = pProject;
			ServiceLoopMs = pServiceLoopMs;
		}

		/**
		 * The project from the first call decides the result; the identified entry is logged once.
		 */
		public static EServer getServer (final EServerProject pProject) {
			if (sServer == null) {
				sServer = getServer_(pProject);
				System.out.println("Identified Server as "+ sServer);
			}
			return sServer;
		}

		private static EServer getServer_ (final EServerProject pProject) {
			if (sServer == null) {
				final String hn = getHostname();
				final ArrayList<EServer> possibles = new ArrayList<>();
				// Entries are scanned in reverse declaration order, so later entries win ties. A
				// host entry matches when the lower-cased local name starts with its HostName;
				// entries with a null HostName match any host.
				for (final EServer s : JcUArray.reverse(values())) {
					final boolean se = s.Project.matches(pProject); // project matches
					final boolean he = s.HostName == null || hn.startsWith(s.HostName); // host matches
					if (se && he) possibles.add(s);
				}
				// return first with hostname
				for (final EServer s : possibles) {
					// Entries tied to a host name are preferred. Example: on an integration host
					// with project ANY, the reversed list yields GP_INTEGRATION ahead of
					// PT_INTEGRATION. On an unknown host with Prozesstafel, no host entry matches,
					// so PT_PRODUCTION, the first possible, is returned.
					if (s.HostName == null) continue;
					return s;
				}
				// return first possible
				for (final EServer s : possibles) {
					return s;
				}
				// fallback: return default
				return DEFAULT;
			}
			return DEFAULT;
		}
	}

	public static enum EServerProject {
		ANY, TEV, Prozesstafel, Gremienplaner, Kennzahlencockpit;
		/**
		 * ANY on either side acts as a wildcard; otherwise both values must be equal.
		 */
		public boolean matches (final EServerProject pProject) {
			if(this==ANY) return true;
			if(pProject==ANY) return true;
			if(pProject==this) return true;
			return false;
		}
	}

	public static enum EServerType {
		TEST, INTEGRATION, PRODUCTION;
	}

	/**
	 * Returns the lower-cased local host name, or "" when it cannot be resolved, which leaves only
	 * host-less entries matching.
	 */
	static String getHostname() {
		try {
			return InetAddress.getLocalHost().getHostName().toLowerCase();
		} catch (final UnknownHostException e) {
		}
		return "";
	}
}
