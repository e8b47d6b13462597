# A stand-in for the library's config, analytics, GA and error-report servers, for local runs
# and tests; see README. Python 3 standard library only. It checks signatures and keeps what it
# receives in stubs/server/received/<name>.jsonl (config, events, ga, feedback).
import argparse
import base64
import gzip
import hashlib
import hmac
import json
import re
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

HERE = Path(__file__).resolve().parent
CONFIGS = HERE / "configs"
RECEIVED = HERE / "received"
LOCK = threading.Lock()
GA_PATH = re.compile(r"^/v2/([^/]+)/(init|events)$")


def md5_hex(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def load_config_file(app_key):
    path = CONFIGS / (app_key + ".json")
    if not re.fullmatch(r"[A-Za-z0-9_-]+", app_key or "") or not path.is_file():
        return None
    return json.loads(path.read_text(encoding="utf-8"))


def ga_secret(game_key):
    for path in sorted(CONFIGS.glob("*.json")):
        config = json.loads(path.read_text(encoding="utf-8")).get("config", {})
        if config.get("Platform_GA_GameKey") == game_key:
            return config.get("Platform_GA_SecretKey", "")
    return None


def parse_body(raw):
    """The body as JSON, or as text when it is not JSON."""
    text = raw.decode("utf-8", errors="replace")
    try:
        return json.loads(text)
    except ValueError:
        return text


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):  # the summary line below replaces the default access log
        pass

    def reply(self, name, status, answer, body, summary):
        data = answer if isinstance(answer, bytes) else json.dumps(answer).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        line = json.dumps({"path": self.path, "status": status, "body": body}, ensure_ascii=False)
        with LOCK:
            if name:
                with open(RECEIVED / (name + ".jsonl"), "a", encoding="utf-8") as out:
                    out.write(line + "\n")
            print("[stand-in] %s %s %d %s" % (self.command, urlsplit(self.path).path, status, summary), flush=True)

    def read_raw(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/v1/config":
            return self.reply(None, 404, {"error": "not found"}, "", "not found")
        query = parse_qs(url.query)
        app_key = query.get("app_key", [""])[0]
        device_id = query.get("device_id", [""])[0]
        file = load_config_file(app_key)
        if file is None:
            return self.reply("config", 404, {"error_code": 1, "error": "unknown app key"}, "",
                              "unknown app key %r device_id=%s" % (app_key, device_id))
        answer = {"error_code": 0, "config": file.get("config", {})}
        mode = file.get("test_devices", {}).get(device_id)
        if mode is not None:
            answer["test_device"] = mode
        self.reply("config", 200, answer, "",
                   "app_key=%s device_id=%s test_device=%s" % (app_key, device_id, mode or "-"))

    def do_POST(self):
        path = urlsplit(self.path).path
        raw = self.read_raw()
        if path == "/log/event":
            return self.log_event(raw)
        if path == "/feedback":
            return self.feedback(raw)
        match = GA_PATH.match(path)
        if match:
            return self.ga(match.group(1), match.group(2), raw)
        self.reply(None, 404, {"error": "not found"}, parse_body(raw), "not found")

    def do_other(self):
        self.reply(None, 404, {"error": "not found"}, parse_body(self.read_raw()), "not found")

    do_PUT = do_DELETE = do_PATCH = do_other

    def log_event(self, raw):
        if raw[:2] == b"\x1f\x8b":
            try:
                raw = gzip.decompress(raw)
            except (OSError, EOFError):
                pass
        body = parse_body(raw)
        ok = isinstance(body, dict) and body.get("sign") == md5_hex(
            "%s%s%s" % (body.get("game_appkey", ""), body.get("timestamp", ""), "logupload"))
        if not ok:
            return self.reply("events", 200, {"error_code": 2, "error": "wrong sign"}, body, "error_code=2 wrong sign")
        kinds = []
        for item in body.get("data") or []:
            if isinstance(item, dict) and "launch" in item:
                kinds.append("launch")
            elif isinstance(item, dict) and isinstance(item.get("event"), dict):
                kinds.append("event:%s" % item["event"].get("eventid"))
            else:
                kinds.append("?")
        self.reply("events", 200, {"error_code": 0}, body, "error_code=0 events: " + ", ".join(kinds))

    def ga(self, game_key, kind, raw):
        body = parse_body(raw)
        secret = ga_secret(game_key)
        if secret is None:
            return self.reply("ga", 404, {"error": "unknown game key"}, body, "unknown game key %r" % game_key)
        expected = base64.b64encode(hmac.new(secret.encode("utf-8"), raw, hashlib.sha256).digest()).decode()
        given = "".join((self.headers.get("Authorization") or "").split())
        if not hmac.compare_digest(given, expected):
            return self.reply("ga", 401, {"error": "unauthorized"}, body, "unauthorized (%s)" % kind)
        if kind == "init":
            return self.reply("ga", 200, {"enabled": True}, body, "init game_key=%s" % game_key)
        ids = [str(e.get("event_id")) for e in body if isinstance(e, dict)] if isinstance(body, list) else []
        self.reply("ga", 200, b"{}", body, "events: " + ", ".join(ids))

    def feedback(self, raw):
        body = parse_body(raw)
        ok = isinstance(body, dict) and body.get("sign") == md5_hex(
            "client_ad%s%s" % (body.get("timestamp", ""), "YOUR_SIGN_SECRET"))
        if not ok:
            return self.reply("feedback", 400, {"error_code": 2, "error": "wrong sign"}, body, "error_code=2 wrong sign")
        errors = (body.get("data") or {}).get("error") or []
        parts = []
        for e in errors if isinstance(errors, list) else [errors]:
            if isinstance(e, dict):
                code = next((e[k] for k in ("advert_code", "advertCode", "ad_code", "code", "channel") if k in e), "?")
                msg = next((e[k] for k in ("message", "msg", "error_msg", "errorMsg", "error") if k in e), "")
                parts.append("%s/%s" % (code, msg))
            else:
                parts.append(str(e))
        self.reply("feedback", 200, {"error_code": 0}, body, "error_code=0 errors: " + ", ".join(parts))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the library's servers")
    parser.add_argument("--port", type=int, default=8765)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)  # bind first: a failed start clears nothing
    RECEIVED.mkdir(parents=True, exist_ok=True)
    for old in RECEIVED.glob("*.jsonl"):  # only *.jsonl, so with-server.sh's server.log survives
        old.unlink()
    print("[stand-in] listening on http://127.0.0.1:%d (configs: %s)" % (args.port, CONFIGS), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
