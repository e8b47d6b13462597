#!/usr/bin/env bash
# Runs a command with the servers' stand-in (stubs/server/server.py) listening on 127.0.0.1.
# Usage: bash stubs/with-server.sh CMD [ARGS...]   (port: $STUB_PORT, default 8765)
set -u
if [ $# -eq 0 ]; then
  echo "usage: bash stubs/with-server.sh CMD [ARGS...]" >&2
  exit 2
fi
cd "$(dirname "$0")/.." || exit 1
PORT="${STUB_PORT:-8765}"
export STUB_PORT="$PORT"
RECEIVED=stubs/server/received
LOG="$RECEIVED/server.log"
mkdir -p "$RECEIVED"
: > "$LOG"

python3 stubs/server/server.py --port "$PORT" > "$LOG" 2>&1 &
SERVER_PID=$!

stop_server() {
  if kill -0 "$SERVER_PID" 2>/dev/null; then
    kill "$SERVER_PID" 2>/dev/null
    wait "$SERVER_PID" 2>/dev/null
  fi
}
trap stop_server EXIT

ready=0
for _ in $(seq 1 100); do
  if ! kill -0 "$SERVER_PID" 2>/dev/null; then
    break
  fi
  # Our own "listening" line too, so another process already on the port is not taken for ours.
  if grep -q "listening on" "$LOG" && (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
    ready=1
    break
  fi
  sleep 0.1
done
if [ "$ready" -ne 1 ]; then
  echo "the stand-in server did not start on port $PORT; its log:" >&2
  cat "$LOG" >&2
  exit 1
fi

"$@"
status=$?

stop_server
echo "== what the stand-in received =="
cat "$LOG"
exit "$status"
