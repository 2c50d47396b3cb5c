#!/usr/bin/env python3
"""Stand-in for the app's web API (the hosts in ApiProvider), which can't be had here.

It does the work of the calls that the app makes, with users and ads from api_data.json beside
it: forgot password, lock and unlock reports, and the custom ad nearest to the user, whose image
it serves too. Listens on 127.0.0.1:443 over TLS with the key and certificate in localhost.pem
beside it, which the JVM that runs the app trusts; the hosts file given to the JVM points the app's
hosts here. Run: python3 stubs/api_server.py
"""
import itertools
import json
import os
import ssl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "api_data.json")) as data_file:
    DATA = json.load(data_file)
USERS = {user["email"]: user for user in DATA["users"]}
REPORTS = {}
REPORT_IDS = itertools.count(1)


class Handler(BaseHTTPRequestHandler):

    def reply(self, code, body, content_type="application/json"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        image = os.path.join(HERE, "ads", os.path.basename(self.path))
        if self.path.startswith("/ads/") and os.path.isfile(image):
            with open(image, "rb") as image_file:
                self.reply(200, image_file.read(), "image/png")
        else:
            self.reply(404, {"status": "0", "message": "Not found"})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if self.path == "/CustomAd/getCustomAd":
            self.reply(200, nearest_ad(json.loads(body)))
            return
        form = {key: values[0] for key, values in parse_qs(body).items()}
        if self.path == "/app/index.php/user/forgot_password":
            if form.get("email") in USERS:
                self.reply(200, {"status": "1", "message": "A reset link was sent to " + form["email"]})
            else:
                self.reply(200, {"status": "0", "message": "No user with this email"})
        elif self.path == "/app/index.php/report/lock_application":
            report_id = next(REPORT_IDS)
            REPORTS[report_id] = form
            self.reply(200, {"status": "1", "message": "Locked", "data": {"report_id": report_id}})
        elif self.path == "/app/index.php/report/unlock_application":
            report = REPORTS.pop(int(form.get("report_id", 0)), None)
            if report is None:
                self.reply(404, {"status": "0", "message": "No open report with this id"})
            else:
                self.reply(200, {"status": "1", "message": "Unlocked"})
        else:
            self.reply(404, {"status": "0", "message": "Not found"})


def nearest_ad(request):
    lat, lng = float(request["userLat"]), float(request["userLong"])
    ad = min(DATA["ads"], key=lambda ad: (ad["lat"] - lat) ** 2 + (ad["long"] - lng) ** 2)
    return {"adImgUrl": ad["adImgUrl"], "adLink": ad["adLink"], "friendlyMessage": ad["friendlyMessage"]}


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(HERE, "localhost.pem"))
    server.socket = tls.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
