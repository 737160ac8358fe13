#!/usr/bin/env bash
# Starts Prozesstafel: MariaDB (database + user made if missing), GreenMail (SMTP stand-in), Payara Micro with the war.
#   ./start.sh               foreground, Ctrl-C stops Payara and GreenMail
#   ./start.sh --background  returns once the war answers; pids and logs in $PT_RUN_DIR
#   ./start.sh --stop        stops what --background started (same PT_HTTP_PORT / PT_RUN_DIR)
#   ./start.sh --db          only makes sure MariaDB runs with the database and user (the 004_db integration test)
# PT_DB_FRESH=1 drops the database first (tests).
# Settings (environment, defaults below) let a second instance run beside the first.
set -euo pipefail
cd "$(dirname "$0")"

: "${PT_HTTP_PORT:=8080}"
: "${PT_SMTP_PORT:=3025}"
: "${PT_IMAP_PORT:=3143}"
: "${PT_MAIL_API_PORT:=3080}"
: "${PT_MAIL_FROM:=prozesstafel@localhost}"
: "${PT_DB_HOST:=127.0.0.1}"
: "${PT_DB_PORT:=3306}"
: "${PT_DB_NAME:=prozesstafel}"
: "${PT_DB_USER:=prozesstafel}"
: "${PT_DB_PASSWORD:=prozesstafel}"
: "${PT_RUN_DIR:=/tmp/prozesstafel-$PT_HTTP_PORT}"
: "${PT_START_TIMEOUT:=300}"
: "${PT_WAR:=$(ls 001_prozesstafel/target/*.war 2>/dev/null | head -1)}"
M2="${M2_REPO:-$HOME/.m2/repository}"

stop() {
	for name in payara greenmail; do
		local f="$PT_RUN_DIR/$name.pid"
		[ -f "$f" ] || continue
		local pid; pid=$(cat "$f")
		if kill "$pid" 2>/dev/null; then
			for _ in $(seq 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
			kill -9 "$pid" 2>/dev/null || true
		fi
		rm -f "$f"
	done
}

# path of a jar in the local Maven repository, fetched from Maven Central if missing
jar_of() {
	local g=$1 a=$2 v=$3
	local f="$M2/${g//.//}/$a/$v/$a-$v.jar"
	[ -f "$f" ] || mvn -q dependency:get -Dartifact="$g:$a:$v" >&2
	echo "$f"
}

mode=${1:-}
if [ "$mode" = "--stop" ]; then stop; exit 0; fi
[ "$mode" = "--db" ] || { [ -n "$PT_WAR" ] && [ -e "$PT_WAR" ]; } || { echo "No war: build first (mvn -B -DskipTests package)" >&2; exit 1; }

# MariaDB: start if not running, make database and user
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	[ -x /usr/sbin/mariadbd ] || { echo "MariaDB is not installed (apt-get install -y mariadb-server)" >&2; exit 1; }
	service mariadb start >/dev/null
fi
[ "${PT_DB_FRESH:-}" = 1 ] && mariadb -uroot -e "DROP DATABASE IF EXISTS \`$PT_DB_NAME\`"
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$PT_DB_NAME\` CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS '$PT_DB_USER'@'localhost' IDENTIFIED BY '$PT_DB_PASSWORD';
CREATE USER IF NOT EXISTS '$PT_DB_USER'@'127.0.0.1' IDENTIFIED BY '$PT_DB_PASSWORD';
GRANT ALL ON \`$PT_DB_NAME\`.* TO '$PT_DB_USER'@'localhost', '$PT_DB_USER'@'127.0.0.1';
SQL
[ "$mode" = "--db" ] && exit 0

GREENMAIL=$(jar_of com.icegreen greenmail-standalone 2.0.1)
PAYARA=$(jar_of fish.payara.extras payara-micro 5.2022.5)
DRIVER=$(jar_of org.mariadb.jdbc mariadb-java-client 3.3.3)

stop
rm -rf "$PT_RUN_DIR/payara"
mkdir -p "$PT_RUN_DIR/payara"
# fill the ${PT_...} values into the post-boot command file
sed_args=()
for v in PT_DB_HOST PT_DB_PORT PT_DB_NAME PT_DB_USER PT_DB_PASSWORD PT_SMTP_PORT PT_MAIL_FROM; do
	sed_args+=(-e "s|\${$v}|${!v}|g")
done
sed "${sed_args[@]}" 001_prozesstafel/payara/post-boot-commands.asadmin > "$PT_RUN_DIR/post-boot-commands.asadmin"

# GreenMail takes any mail on SMTP and keeps it per recipient, readable over IMAP (login = the address, any password)
java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port="$PT_SMTP_PORT" \
	-Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port="$PT_IMAP_PORT" \
	-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port="$PT_MAIL_API_PORT" \
	-Dgreenmail.auth.disabled -jar "$GREENMAIL" < /dev/null > "$PT_RUN_DIR/greenmail.log" 2>&1 &
echo $! > "$PT_RUN_DIR/greenmail.pid"

# the payara-micro jar opens the JDK 17 packages it needs itself (Add-Opens in its manifest)
payara=(java -jar "$PAYARA" --nohazelcast --disablephonehome --port "$PT_HTTP_PORT"
	--rootdir "$PT_RUN_DIR/payara" --addlibs "$DRIVER" --postbootcommandfile "$PT_RUN_DIR/post-boot-commands.asadmin"
	--deploy "$PT_WAR" --contextroot /)

if [ "$mode" != "--background" ]; then
	trap stop EXIT
	"${payara[@]}" 2>&1 | tee "$PT_RUN_DIR/payara.log"
	exit
fi

"${payara[@]}" < /dev/null > "$PT_RUN_DIR/payara.log" 2>&1 &
echo $! > "$PT_RUN_DIR/payara.pid"
for _ in $(seq "$PT_START_TIMEOUT"); do
	if curl -sf -o /dev/null "http://127.0.0.1:$PT_HTTP_PORT/loggedin.html"; then
		echo "Prozesstafel: http://localhost:$PT_HTTP_PORT/dyn/  (logs: $PT_RUN_DIR)"
		exit 0
	fi
	kill -0 "$(cat "$PT_RUN_DIR/payara.pid")" 2>/dev/null || break
	# Payara is up but the war does not answer: its deployment failed
	grep -q 'Payara Micro .* ready in' "$PT_RUN_DIR/payara.log" && ! curl -sf -o /dev/null "http://127.0.0.1:$PT_HTTP_PORT/loggedin.html" && break
	sleep 1
done
tail -50 "$PT_RUN_DIR/payara.log" >&2
echo "Prozesstafel did not start, see $PT_RUN_DIR/payara.log" >&2
stop
exit 1
