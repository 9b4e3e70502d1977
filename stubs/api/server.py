# Stand-in for the site-monitoring service's API: a small local server that answers the app's
# calls on 127.0.0.1 for development and tests; not the real service; measurements come from data.json.
#
#   python3 stubs/api/server.py [port] [--version X]      (port 8899 by default, 0 = any free port)
#
# What the app writes (accounts, tokens, settings, sites, health checks, keywords, page stats,
# deletes) is kept in memory only. Measurements come from data.json:
#   areas   one entry per probe area (loss %, latency ms, resolved IP, health-check duration ms)
#   sites   profile of the k-th site an account adds (cycled): status, score, ranks, SSL,
#           latency factor "lat" and extra loss "loss" applied to the areas
#   checks  area-duration scale of the k-th health check of a site (0 = not yet checked)
#   seos    engine ranks of the k-th keyword of a site (null = no ranking yet)
#   pages   per-area page status (one digit per area) of the k-th page stat of a site
import argparse
import json
import os
import random
import re
import secrets
import threading
import time
import zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
AREAS = DATA["areas"]
# An empty zip archive: enough bytes for the app's download-and-install step.
APK = b"PK\x05\x06" + b"\0" * 18

def app_version():
    """The app's currentVersion, read from its source (2.0.2 if that is not found)."""
    try:
        with open(os.path.join(HERE, "../../src/main/java/com/pelvedex/devops/common",
                               "AppUtils.kt")) as f:
            return re.search(r'currentVersion\s*:\s*String\s*=\s*"([^"]+)"', f.read()).group(1)
    except (OSError, AttributeError):
        return "2.0.2"

class Refused(Exception):
    """Answered as HTTP 200 {"ok": false, "message": ...}; the app reads "ok"."""

# ---------------------------------------------------------------- state (memory only)
LOCK = threading.RLock()
USERS = {}    # username -> {id, password, push_disabled, webhook, added}
TOKENS = {}   # token -> username
SITES = {}    # site id -> site record
_next = [0]

def new_id():
    _next[0] += 1
    return str(_next[0])

def new_token(username):
    t = secrets.token_hex(16)
    TOKENS[t] = username
    return t

# ---------------------------------------------------------------- reading fields
def as_int(v, name, default):
    """Numbers may arrive as text ("200") from the app's edit forms."""
    if v is None or v == "":
        return default
    try:
        return int(v.strip()) if isinstance(v, str) else int(v)
    except ValueError:
        raise Refused(name + " must be a number")

def as_bool(v, default=False):
    if v is None or v == "":
        return default
    if isinstance(v, bool):
        return v
    return str(v).strip().lower() in ("1", "true", "yes", "on")

def text(body, name, required=True):
    v = body.get(name)
    v = "" if v is None else str(v).strip()
    if required and not v:
        raise Refused(name + " is required")
    return v

# ---------------------------------------------------------------- measurements
def seed(*parts):
    return zlib.crc32("|".join(str(p) for p in parts).encode())

def series(base, by, key, kind="int"):
    """[{time, value}] ending now: 24 hourly points (by=hour) or 30 daily points (by=day)."""
    if by not in ("hour", "day"):
        raise Refused("by must be hour or day")
    rng = random.Random(seed(key, by))
    now = datetime.now().replace(minute=0, second=0, microsecond=0)
    if by == "day":
        now, step, n = now.replace(hour=0), timedelta(days=1), 30
    else:
        step, n = timedelta(hours=1), 24
    out = []
    for i in range(n):
        if kind == "loss":  # mostly the area's loss, with occasional spikes
            v = round(max(0.0, base + rng.uniform(-1, 1) * base * 0.5
                          + (rng.randint(1, 6) if rng.random() < 0.15 else 0)), 1)
        else:
            v = max(1, int(round(base * (0.8 + 0.4 * rng.random()))))
        out.append({"time": (now - step * (n - 1 - i)).strftime("%Y-%m-%d %H:%M:%S"), "value": v})
    return out

def profile(lst, k):
    return lst[k % len(lst)]

def place(a):
    return {"area": a["area"], "area_name": a["area_name"], "country": a["country"]}

def pings(site):
    p, sid = profile(DATA["sites"], site["k"]), int(site["id"])
    out = []
    for a in AREAS:
        head, last = a["ip"].rsplit(".", 1)
        out.append(dict(place(a), loss=min(100, a["loss"] + (p["loss"] if a["loss"] else 0)),
                        latency=int(round(a["latency"] * p["lat"])) + sid % 7,
                        ip="%s.%d" % (head, (int(last) + sid * 3) % 254 + 1)))
    return out

def site_json(site, host):
    p = profile(DATA["sites"], site["k"])
    rank = p["rank"]
    return {
        "id": site["id"], "domain": site["domain"],
        # Every other site has a favicon URL; it is on this server and answers 404.
        "favicon": "http://%s/favicons/%s.ico" % (host, site["id"]) if site["k"] % 2 else None,
        "data": {"status": p["status"], "score": p["score"],
                 "health_check_status": p["health_check_status"], "ssl_status": p["ssl"]["status"],
                 "ranking": rank["global_rank"] if rank else None},
    }

def check_areas(chk):
    """Per-area durations of one health check; empty while it is unchecked (scale 0)."""
    scale = profile(DATA["checks"], chk["k"])
    if not scale:
        return []
    j = int(chk["id"])
    return [dict(place(a), duration=int(a["duration"] * scale * (0.85 + 0.1 * ((i + j) % 4))))
            for i, a in enumerate(AREAS)]

def check_json(chk, full=True):
    """Status: 1 while unchecked, else from the mean area duration (2 past 1200 ms or max_wait)."""
    rows = check_areas(chk)
    avg = sum(r["duration"] for r in rows) // len(rows) if rows else 0
    status = 1 if not rows else 2 if avg >= 1200 or avg > chk["max_wait"] * 1000 else int(avg >= 600)
    out = {k: chk[k] for k in ("id", "name", "target_path", "expect_http_code", "expect_string",
                               "max_wait", "rule", "is_https", "render")}
    if full:
        out["data"] = {"status": status, "duration": avg}
    return out

def seo_engines(seo):
    return profile(DATA["seos"], seo["k"]) or {}

def seo_json(seo):
    eng = seo_engines(seo)
    data = {}
    if eng:
        ranked = [r for r in eng.values() if r > 0]
        data["ranking"] = min(ranked) if ranked else -1
    return {"id": seo["id"], "keyword": seo["keyword"], "data": data}

def page_rows(page):
    digits = profile(DATA["pages"], page["k"])
    return [dict(place(a), status=int(digits[i % len(digits)])) for i, a in enumerate(AREAS)]

def page_json(page):
    out = {k: page[k] for k in ("id", "name", "target_path", "is_https", "max_wait", "expect_string")}
    out["data"] = {"status": max(r["status"] for r in page_rows(page))}
    return out

def ssl_json(site):
    s = profile(DATA["sites"], site["k"])["ssl"]
    d = site["domain"]
    return {"status": s["status"], "common_name": d, "issuer": s["issuer"],
            "sans": d + " www." + d, "not_after": int(site["created"]) + s["days"] * 86400,
            "error_code": s["error_code"]}

# ---------------------------------------------------------------- handlers
def ok(**kw):
    return dict(ok=True, **kw)

def user_of(req):
    name = TOKENS.get(req.token or "")
    if name is None or name not in USERS:
        raise Refused("invalid token")
    return name

def h_signup(req):
    name, pw = text(req.body, "username"), str(req.body.get("password") or "")
    if not pw:
        raise Refused("password is required")
    with LOCK:
        if name in USERS:
            raise Refused("this username is already registered")
        USERS[name] = {"id": new_id(), "password": pw, "push_disabled": False,
                       "webhook": "", "added": 0}
        return ok(token=new_token(name))

def h_login(req):
    name, pw = text(req.body, "username"), str(req.body.get("password") or "")
    with LOCK:
        u = USERS.get(name)
        if u is None:
            raise Refused("unknown user")
        if u["password"] != pw:
            raise Refused("wrong password")
        return ok(token=new_token(name))

def h_get_self(req):
    name = user_of(req)
    u = USERS[name]
    mail = "@" in name
    return ok(self={"id": u["id"], "username": name,
                    "email": name if mail else None, "mobile": None if mail else name,
                    "data": {"push_disabled": u["push_disabled"], "webhook": u["webhook"]}})

def h_settings(req):
    u = USERS[user_of(req)]
    b = req.body
    if "push_disabled" not in b and "webhook" not in b:
        raise Refused("nothing to change")
    with LOCK:
        if "push_disabled" in b:
            u["push_disabled"] = as_bool(b["push_disabled"])
        if "webhook" in b:
            u["webhook"] = text(b, "webhook", required=False)
    return ok(data={"push_disabled": u["push_disabled"], "webhook": u["webhook"]})

def h_change_password(req):
    name = user_of(req)
    b, u = req.body, USERS[name]
    old, new, conf = (str(b.get(k) or "")
                      for k in ("oldPassword", "newPassword", "passwordConfirmation"))
    if old != u["password"]:
        raise Refused("the old password is wrong")
    if not new:
        raise Refused("the new password is empty")
    if new != conf:
        raise Refused("the new password and its confirmation differ")
    with LOCK:
        u["password"] = new
        for t in [t for t, n in TOKENS.items() if n == name]:
            del TOKENS[t]
        return ok(token=new_token(name), message="password changed")

def h_login_state(req):
    user_of(req)
    return ok(goods=DATA["goods"])

def h_misc(req):
    return ok(app_versions={"android_version": req.server.version,
                            "android_download_link": "http://%s/download/app.apk" % req.host})

def h_pay(req):
    user_of(req)
    text(req.body, "channel")
    good_id = text(req.body, "goodId")
    good = next((g for g in DATA["goods"] if str(g["id"]) == good_id), None)
    if good is None:
        raise Refused("unknown goodId")
    with LOCK:
        oid = "%d%s" % (int(time.time()), new_id())
    # The order URL is not served: the app only hands the part after "?" to the payment SDK.
    return ok(url="http://%s/pay/gateway?order_id=%s&amount=%d" % (req.host, oid, good["price"]))

def own_site(req, sid):
    name = user_of(req)
    s = SITES.get(sid)
    if s is None or s["owner"] != name:
        raise Refused("site not found")
    return s

def child(site, kind, cid):
    c = site[kind].get(cid)
    if c is None:
        raise Refused(kind.rstrip("s").replace("_", " ") + " not found")
    return c

def drop(site, kind, cid):
    with LOCK:
        site[kind].pop(cid, None)
    return ok()

def add_child(site, kind, rec):
    with LOCK:
        rec["id"], rec["k"] = new_id(), site["added_" + kind]
        site["added_" + kind] += 1
        site[kind][rec["id"]] = rec
        return rec

def h_sites(req):
    name = user_of(req)
    if req.command == "GET":
        mine = [s for s in SITES.values() if s["owner"] == name]
        return ok(data=[site_json(s, req.host) for s in mine])
    domain = re.sub(r"^[a-z]+://", "", text(req.body, "domain").lower()).strip("/")
    if not domain:
        raise Refused("domain is required")
    with LOCK:
        if any(s["owner"] == name and s["domain"] == domain for s in SITES.values()):
            raise Refused("this site is already added")
        u = USERS[name]
        s = {"id": new_id(), "owner": name, "domain": domain, "k": u["added"], "created": time.time(),
             "health_checks": {}, "seos": {}, "page_stats": {},
             "added_health_checks": 0, "added_seos": 0, "added_page_stats": 0}
        u["added"] += 1
        SITES[s["id"]] = s
    return ok(data=site_json(s, req.host))

def h_site(req, sid):
    own_site(req, sid)
    return drop({"sites": SITES}, "sites", sid)

def h_pings(req, sid):
    return ok(data=pings(own_site(req, sid)))

def h_pings_graph(req, sid):
    s = own_site(req, sid)
    field, by = req.query.get("field", "latency"), req.query.get("by", "hour")
    if field not in ("loss", "latency"):
        raise Refused("field must be loss or latency")
    row = next((r for r in pings(s) if r["area"] == req.query.get("area")), None)
    return ok(data=series(row[field], by, (sid, row["area"], field), field) if row else [])

def h_rankings(req, sid):
    r = profile(DATA["sites"], own_site(req, sid)["k"])["rank"]
    return ok(data=[dict(r)] if r else [])

def h_rankings_graph(req, sid):
    r = profile(DATA["sites"], own_site(req, sid)["k"])["rank"]
    field, by = req.query.get("field", "global_rank"), req.query.get("by", "hour")
    if field not in ("global_rank", "national_rank"):
        raise Refused("field must be global_rank or national_rank")
    return ok(data=series(r[field], by, (sid, field)) if r and r[field] > 0 else [])

def h_ssls(req, sid):
    return ok(data=[ssl_json(own_site(req, sid))])

def check_fields(b, chk):
    """Fills chk from the body; fields not sent keep their value."""
    for k in ("name", "target_path", "expect_string"):
        if k in b or k not in chk:
            chk[k] = text(b, k, required=(k == "name"))
    chk["expect_http_code"] = as_int(b.get("expect_http_code"), "expect_http_code",
                                     chk.get("expect_http_code", 200))
    if not 100 <= chk["expect_http_code"] <= 599:
        raise Refused("expect_http_code must be an HTTP status code")
    chk["max_wait"] = as_int(b.get("max_wait"), "max_wait", chk.get("max_wait", 10))
    if chk["max_wait"] <= 0:
        raise Refused("max_wait must be positive")
    rule = b.get("rule") or chk.get("rule") or "exact_match"
    if rule not in ("exact_match", "partial_match"):
        raise Refused("rule must be exact_match or partial_match")
    chk["rule"] = rule
    for k, d in (("is_https", True), ("render", False)):
        chk[k] = as_bool(b.get(k), chk.get(k, d))
    return chk

def h_checks(req, sid):
    s = own_site(req, sid)
    if req.command == "GET":
        return ok(data=[check_json(c) for c in s["health_checks"].values()])
    c = add_child(s, "health_checks", check_fields(req.body, {}))
    return ok(data=check_json(c))

def h_check(req, sid, cid):
    s = own_site(req, sid)
    c = child(s, "health_checks", cid)
    if req.command == "DELETE":
        return drop(s, "health_checks", cid)
    if req.command == "PUT":
        with LOCK:
            c.update(check_fields(req.body, dict(c)))
    return ok(data=check_json(c, full=req.command != "GET"))

def h_check_details(req, sid, cid):
    return ok(data=check_areas(child(own_site(req, sid), "health_checks", cid)))

def h_check_graph(req, sid, cid):
    s = own_site(req, sid)
    c, by = child(s, "health_checks", cid), req.query.get("by", "hour")
    row = next((r for r in check_areas(c) if r["area"] == req.query.get("area", "")), None)
    return ok(data=series(row["duration"], by, (sid, cid, row["area"])) if row else [])

def h_seos(req, sid):
    s = own_site(req, sid)
    if req.command == "GET":
        return ok(data=[seo_json(k) for k in s["seos"].values()])
    return ok(data=seo_json(add_child(s, "seos", {"keyword": text(req.body, "keyword")})))

def h_seo(req, sid, kid):
    s = own_site(req, sid)
    k = child(s, "seos", kid)
    if req.command == "DELETE":
        return drop(s, "seos", kid)
    k["keyword"] = text(req.body, "keyword")
    return ok(data=seo_json(k))

def h_seo_details(req, sid, kid):
    eng = seo_engines(child(own_site(req, sid), "seos", kid))
    return ok(data=[{"engine": e, "ranking": r} for e, r in eng.items()])

def h_seo_graph(req, sid, kid):
    eng, e = seo_engines(child(own_site(req, sid), "seos", kid)), req.query.get("engine", "")
    r = eng.get(e, -1)
    return ok(data=series(r, req.query.get("by", "hour"), (sid, kid, e)) if r > 0 else [])

def h_pages(req, sid):
    s = own_site(req, sid)
    if req.command == "GET":
        return ok(data=[page_json(p) for p in s["page_stats"].values()])
    b = req.body
    p = {"name": text(b, "name"), "target_path": text(b, "target_path", False),
         "expect_string": text(b, "expect_string", False), "is_https": as_bool(b.get("is_https"), True),
         "max_wait": as_int(b.get("max_wait"), "max_wait", 10)}
    return ok(data=page_json(add_child(s, "page_stats", p)))

def h_page(req, sid, pid):
    s = own_site(req, sid)
    child(s, "page_stats", pid)
    return drop(s, "page_stats", pid)

def h_page_details(req, sid, pid):
    return ok(data=page_rows(child(own_site(req, sid), "page_stats", pid)))

ROUTES = [  # (path, methods, handler): "*" is one path segment passed on as an argument;
    # methods G=GET P=POST U=PUT D=DELETE (an edit comes as PUT)
    ("users/signup", "P", h_signup),
    ("users/login", "P", h_login),
    ("users/get_self", "G", h_get_self),
    ("users/settings", "P", h_settings),
    ("users/change_password", "P", h_change_password),
    ("sessions/login_state", "G", h_login_state),
    ("misc", "G", h_misc),
    ("payments/pay", "P", h_pay),
    ("sites", "GP", h_sites),
    ("sites/*", "D", h_site),
    ("sites/*/pings", "G", h_pings),
    ("sites/*/pings/graph", "G", h_pings_graph),
    ("sites/*/rankings", "G", h_rankings),
    ("sites/*/rankings/graph", "G", h_rankings_graph),
    ("sites/*/ssls", "G", h_ssls),
    ("sites/*/health_checks", "GP", h_checks),
    ("sites/*/health_checks/*", "GUD", h_check),
    ("sites/*/health_checks/*/details", "G", h_check_details),
    ("sites/*/health_checks/*/details/graph", "G", h_check_graph),
    ("sites/*/seos", "GP", h_seos),
    ("sites/*/seos/*", "UD", h_seo),
    ("sites/*/seos/*/details", "G", h_seo_details),
    ("sites/*/seos/*/details/graph", "G", h_seo_graph),
    ("sites/*/page_stats", "GP", h_pages),
    ("sites/*/page_stats/*", "D", h_page),
    ("sites/*/page_stats/*/details", "G", h_page_details),
]

def route(parts):
    for pattern, methods, fn in ROUTES:
        pp = pattern.split("/")
        if len(pp) == len(parts) and all(p == "*" or p == q for p, q in zip(pp, parts)):
            return methods, fn, [q for p, q in zip(pp, parts) if p == "*"]
    return None

# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):  # quiet
        pass

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        body = json.loads(raw or "{}")
        return body if isinstance(body, dict) else {}

    def handle_any(self):
        url = urlsplit(self.path)
        self.query = dict(parse_qsl(url.query, keep_blank_values=True))
        self.host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        parts = [p for p in url.path.split("/") if p]
        if parts == ["download", "app.apk"] and self.command == "GET":
            return self.send(200, APK, "application/vnd.android.package-archive")
        self.body = self.read_body()
        self.token = (self.headers.get("token") or str(self.body.get("token") or "")
                      or self.query.get("token", ""))
        # Parameters may come in the query string or the body; the body wins.
        self.body = dict(self.query, **self.body)
        found = route(parts)
        if found is None:
            return self.send(404, {"ok": False, "message": "not found: /" + "/".join(parts)})
        methods, fn, args = found
        if ("U" if self.command == "PUT" else self.command[0]) not in methods:
            return self.send(405, {"ok": False, "message": "method not allowed"})
        try:
            return self.send(200, fn(self, *args))
        except Refused as e:
            return self.send(200, {"ok": False, "message": str(e)})
        except Exception as e:  # keep the server up; the app reads "ok"
            return self.send(500, {"ok": False, "message": "server error: %s" % e})

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

def main(argv=None):
    ap = argparse.ArgumentParser(description="Local stand-in for the app's API (127.0.0.1 only).")
    ap.add_argument("port", nargs="?", type=int, default=8899, help="port, 0 = any free one")
    ap.add_argument("--version", default=app_version(), help="version that misc reports")
    opts = ap.parse_args(argv)
    srv = ThreadingHTTPServer(("127.0.0.1", opts.port), Handler)
    srv.daemon_threads = True
    srv.version = opts.version
    print("listening on %d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        srv.server_close()

if __name__ == "__main__":
    main()
