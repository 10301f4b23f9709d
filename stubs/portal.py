#!/usr/bin/env python3
"""Stand-in for the learning portal's server, which can't be had here: a small HTTPS server that
answers the app's requests (android/v2/*.php) from the data file portal.json, and serves the
images in this folder. Registrations change the data while it runs; each start reads the file anew.

    python3 stubs/portal.py CERT_DIR

CERT_DIR holds cert.pem and key.pem (stubs/certs.sh makes them). It listens on 127.0.0.1:443 and
serves every host name alike, so both portal.example and learning-portal.example reach it."""
import json, os, ssl, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
lock = threading.Lock()


def find(rows, **match):
    return next((r for r in rows if all(r[k] == v for k, v in match.items())), None)


class Portal:
    def __init__(self, data):
        self.data = data

    def subscription(self, user, cls):
        return find(self.data["subscriptions"], user=user, **{"class": cls})

    def subjects(self, class_ids):
        return [{"id": s["id"], "course_name": s["name"], "img_url": s["img"]}
                for s in self.data["subjects"] if s["class"] in class_ids]

    def login2(self, p):
        user = find(self.data["users"], email=p.get("email"), password=p.get("password"))
        return {"message": "ok", "id": user["id"]} if user else {"message": "no user"}

    def courses(self, p):
        def status(cls):
            sub = self.subscription(p.get("user_id"), cls["id"])
            return "n" if sub is None else "m" if sub["active"] else "y"
        return [{"id": c["id"], "sinif_name": c["name"], "sinif_price": c["price"],
                 "img_url": c["img"], "user_set": status(c)} for c in self.data["classes"]]

    def registercourse(self, p):
        user = find(self.data["users"], id=p.get("id"))
        cls = find(self.data["classes"], id=p.get("course"))
        if user is None or cls is None:
            return {"message": "hata"}
        sub = self.subscription(user["id"], cls["id"])
        message = "no_user" if sub else "ok"
        if sub is None:
            sub = {"user": user["id"], "class": cls["id"], "active": False}
            self.data["subscriptions"].append(sub)
        return {"message": message, "course": cls["id"], "sinif_name": cls["name"],
                "sinif_price": cls["price"], "user_set": "1" if sub["active"] else "0"}

    def thesinifcourses(self, p):
        return self.subjects([p.get("cat_id")])

    def active_classes(self, user):
        return [s["class"] for s in self.data["subscriptions"] if s["user"] == user and s["active"]]

    def testifmaddevar(self, p):
        if find(self.data["users"], id=p.get("user_id")) is None:
            return {"message": "hata"}
        return {"message": "ok" if self.active_classes(p.get("user_id")) else "no user"}

    def benimmadde(self, p):
        return self.subjects(self.active_classes(p.get("user_id")))

    def madee(self, p):
        subject = find(self.data["subjects"], id=p.get("id"))
        return {"message": "ok", "course_name": subject["name"]} if subject else {"message": "hata"}

    def my_profile(self, p):
        if not p.get("user_id"):
            return {"message": "hata"}
        user = find(self.data["users"], id=p["user_id"])
        if user is None:
            return {"message": "no user"}
        return {"message": "ok", "username": user["username"], "user_mail": user["email"],
                "user_about": user["about"], "user_avatar": user["avatar"]}


ENDPOINTS = {name + ".php": getattr(Portal, name) for name in (
    "login2", "courses", "registercourse", "thesinifcourses", "testifmaddevar", "benimmadde", "madee",
    "my_profile")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        self.answer(dict(parse_qsl(body)))

    def answer(self, form):
        url = urlsplit(self.path)
        name = os.path.basename(url.path)
        params = dict(parse_qsl(url.query), **form)
        action = ENDPOINTS.get(name) if url.path.startswith("/android/v2/") else None
        if action:
            with lock:
                reply = action(self.server.portal, params)
            body, kind = json.dumps(reply, ensure_ascii=False).encode(), "application/json; charset=utf-8"
        elif name.endswith(".png") and os.path.isfile(os.path.join(HERE, name)):
            with open(os.path.join(HERE, name), "rb") as f:
                body, kind = f.read(), "image/png"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    cert_dir = sys.argv[1]
    with open(os.path.join(HERE, "portal.json"), encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    server.portal = Portal(data)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(cert_dir, "cert.pem"), os.path.join(cert_dir, "key.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("portal stub on https://127.0.0.1:443", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
