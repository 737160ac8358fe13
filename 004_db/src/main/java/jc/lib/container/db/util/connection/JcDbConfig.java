package jc.lib.container.db.util.connection;

import java.util.ArrayList;

/** Connection settings for JcDb / JcDataBase. */
public class JcDbConfig {
	private static final String MARIADB_DRIVER = "org.mariadb.jdbc.Driver";

	public final JcDbType	mDbType;
	public final String		mDriverName;
	public final String		mDbName;
	public final String		mUsername;
	public final String		mPassword;
	public final boolean	mReadOnly;
	public final boolean	mAutoKeepAlive;
	public final int		mTimeOutSec;

	private final String	mHost;
	private final int		mPort;
	private final boolean	mCreateDb;
	private final boolean	mUseSsl;
	private final boolean	mTrustServerCertificate;
	private final boolean	mAllowPublicKeyRetrieval;

	/**
	 * @param pCreateDb create the database if it does not exist
	 * @param pUseSsl connect with TLS; pTrustServerCertificate then skips the certificate check
	 * @param pTimeOutSec login timeout, 0 for the driver default
	 * @param pAllowPublicKeyRetrieval let the client ask the server for its RSA key (caching_sha2_password / ed25519 without TLS)
	 */
	public static JcDbConfig createMySQL(final String pHost, final int pPort, final String pDbName, final boolean pCreateDb, final String pUsername, final String pPassword, final boolean pReadOnly, final boolean pAutoKeepAlive, final boolean pUseSsl, final boolean pTrustServerCertificate, final int pTimeOutSec, final boolean pAllowPublicKeyRetrieval) {
		// the MariaDB driver also talks to MySQL servers
		return new JcDbConfig(JcDbType.MySQL, MARIADB_DRIVER, pHost, pPort, pDbName, pCreateDb, pUsername, pPassword, pReadOnly, pAutoKeepAlive, pUseSsl, pTrustServerCertificate, pTimeOutSec, pAllowPublicKeyRetrieval);
	}

	/** @see #createMySQL(String, int, String, boolean, String, String, boolean, boolean, boolean, boolean, int, boolean) */
	public static JcDbConfig createMariaDB(final String pHost, final int pPort, final String pDbName, final boolean pCreateDb, final String pUsername, final String pPassword, final boolean pReadOnly, final boolean pAutoKeepAlive, final boolean pUseSsl, final boolean pTrustServerCertificate, final int pTimeOutSec, final boolean pAllowPublicKeyRetrieval) {
		return new JcDbConfig(JcDbType.MariaDB, MARIADB_DRIVER, pHost, pPort, pDbName, pCreateDb, pUsername, pPassword, pReadOnly, pAutoKeepAlive, pUseSsl, pTrustServerCertificate, pTimeOutSec, pAllowPublicKeyRetrieval);
	}

	private JcDbConfig(final JcDbType pDbType, final String pDriverName, final String pHost, final int pPort, final String pDbName, final boolean pCreateDb, final String pUsername, final String pPassword, final boolean pReadOnly, final boolean pAutoKeepAlive, final boolean pUseSsl, final boolean pTrustServerCertificate, final int pTimeOutSec, final boolean pAllowPublicKeyRetrieval) {
		mDbType = pDbType;
		mDriverName = pDriverName;
		mHost = pHost;
		mPort = pPort;
		mDbName = pDbName;
		mCreateDb = pCreateDb;
		mUsername = pUsername;
		mPassword = pPassword;
		mReadOnly = pReadOnly;
		mAutoKeepAlive = pAutoKeepAlive;
		mUseSsl = pUseSsl;
		mTrustServerCertificate = pTrustServerCertificate;
		mTimeOutSec = pTimeOutSec;
		mAllowPublicKeyRetrieval = pAllowPublicKeyRetrieval;
	}

	/** @return e.g. jdbc:mariadb://localhost:3306/test?createDatabaseIfNotExist=true (user and password are passed separately) */
	public String getConnectionUrl() {
		final ArrayList<String> options = new ArrayList<>();
		if (mCreateDb) options.add("createDatabaseIfNotExist=true");
		if (mUseSsl) options.add("sslMode=" + (mTrustServerCertificate ? "trust" : "verify-full"));
		if (mAllowPublicKeyRetrieval) options.add("allowPublicKeyRetrieval=true");
		final String url = "jdbc:mariadb://" + mHost + ":" + mPort + "/" + mDbName;
		return options.isEmpty() ? url : url + "?" + String.join("&", options);
	}
}
