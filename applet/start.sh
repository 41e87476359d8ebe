#!/usr/bin/env bash
# Starts the applet in its host: builds the jar if needed, serves it with applet/lsystem3d.jnlp
# on 127.0.0.1 (python3's http.server), runs IcedTea-Web's javaws on the descriptor's address and
# stops the server when the applet is closed. The port is APPLET_PORT, 8765 unless set.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${APPLET_PORT:-8765}"
jar=target/lsystem3d-1.0.jar
[ -f "$jar" ] || mvn -B -q package -DskipTests
dir=target/applet
mkdir -p "$dir"
cp "$jar" "$dir"/
sed "s|<jnlp |<jnlp codebase=\"http://127.0.0.1:$port/\" |" applet/lsystem3d.jnlp > "$dir/lsystem3d.jnlp"
python3 -m http.server "$port" --bind 127.0.0.1 --directory "$dir" > "$dir/server.log" 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork "http://127.0.0.1:$port/lsystem3d.jnlp"
