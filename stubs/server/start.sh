#!/usr/bin/env bash
# Stand-in for the app's backend: (re)starts stubs/server (stubserver.StubServer) in the background and
# returns once it accepts connections on 443 and 80. Maven runs it at process-test-classes with the test
# class path; the server then exits by itself when that Maven process (this script's parent) is gone.
#   stubs/server/start.sh [CLASSPATH]   (no CLASSPATH: the one the last Maven run saved)
#   STUB_SERVER_PARENT=PID: the process to outlive instead of the parent; 0: none (stop it with
#   kill $(cat target/stub-server/pid)).
# One stand-in serves the whole machine (fixed ports), so a start waits (up to 10 minutes) while another
# worktree's server is up on the same address; the server holds the lock /tmp/stub-server-ADDRESS.lock while it
# runs. STUB_SERVER_ADDRESS (default 127.0.0.1) picks another loopback address, so runs can go side by side.
set -euo pipefail
cd "$(dirname "$0")/../.."
d=target/stub-server
mkdir -p "$d"
if [ $# -ge 1 ]; then printf '%s' "$1" > "$d/classpath"; fi
parent=${STUB_SERVER_PARENT:-$PPID}

# this worktree's previous server
if [ -f "$d/pid" ]; then
  old=$(cat "$d/pid")
  if grep -qsa stubserver.StubServer "/proc/$old/cmdline"; then
    kill "$old"
    while kill -0 "$old" 2>/dev/null; do sleep 0.1; done
  fi
  rm -f "$d/pid"
fi

addr=${STUB_SERVER_ADDRESS:-127.0.0.1}
exec 9>/tmp/stub-server-$addr.lock
if ! flock -n 9; then
  echo "stub server: waiting for the stand-in server of another run to stop"
  flock -w 600 9
fi

"${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$(cat "$d/classpath")" stubserver.StubServer "$parent" \
  > "$d/console.log" 2>&1 < /dev/null &
pid=$!
echo "$pid" > "$d/pid"
exec 9>&-

for _ in $(seq 300); do
  if ! kill -0 "$pid" 2>/dev/null; then
    echo "stub server: failed to start"; cat "$d/console.log"; exit 1
  fi
  if (: > /dev/tcp/$addr/443) 2>/dev/null && (: > /dev/tcp/$addr/80) 2>/dev/null && (: > /dev/tcp/$addr/8080) 2>/dev/null; then
    echo "stub server: pid $pid, log $d/server.log"
    exit 0
  fi
  sleep 0.1
done
echo "stub server: no answer on 443 and 80"; cat "$d/console.log"; exit 1
