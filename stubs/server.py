#!/usr/bin/env python3
"""Stand-in for the deposit service's server: a small HTTPS server on 127.0.0.1 for runs and tests.

It answers the app's calls from stubs/data.json (countries, their details and translations, users,
customers with their cash-in configurations, past deposits) and keeps the deposits posted to it in
memory. Its certificate (cert.pem, key.pem) is the one that the app's res/raw files hold, and
truststore.p12 (password changeit) lets a JVM trust it.

    python3 stubs/server.py [port]        (default 8443)
"""
import datetime
import json
import os
import secrets
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
COUNTRIES = {c["code"]: c for c in DATA["countries"]}
LANGUAGES = ["en", "no", "sw"]  # the order of each label's texts in data.json
DEPOSITS = list(DATA["deposits"])
TOKENS = {}  # access token -> user name


class Handler(BaseHTTPRequestHandler):

    def send_json(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def user(self):
        """The user that the Authorization header's token belongs to, or None."""
        parts = self.headers.get("Authorization", "").split()
        return TOKENS.get(parts[-1]) if parts else None

    def customer_of(self, user, customer_id):
        return user is not None and customer_id in DATA["users"][user]["customers"]

    def do_GET(self):
        url = urlparse(self.path)
        parts = url.path.strip("/").split("/")
        if url.path == "/api/Countries":
            return self.send_json(200, [{k: c[k] for k in ("name", "code", "flag", "version", "androidVersion")}
                                        for c in DATA["countries"]])
        if len(parts) == 3 and parts[:2] == ["api", "CountryDetails"]:
            return self.country_details(parts[2])
        if len(parts) == 3 and parts[:2] == ["api", "Status"] and parts[2] in COUNTRIES:
            return self.send_json(200, COUNTRIES[parts[2]]["status"])
        if len(parts) == 3 and parts[0] == "api" and parts[2] == "Customers" and parts[1] in COUNTRIES:
            user = self.user()
            if user is None:
                return self.send_json(401, {"Message": "Authorization has been denied for this request."})
            return self.send_json(200, [dict(DATA["customers"][cid], customerId=cid)
                                        for cid in DATA["users"][user]["customers"]
                                        if DATA["customers"][cid]["country"] == parts[1]])
        if len(parts) == 4 and parts[:2] == ["api", "Customers"] and parts[3] == "Deposits":
            if not self.customer_of(self.user(), parts[2]):
                return self.send_json(404, {"Message": "Unknown customer"})
            query = parse_qs(url.query)
            size = int(query.get("pageSize", ["10"])[0])
            page = int(query.get("pageNumber", ["1"])[0])
            found = sorted((d for d in DEPOSITS if d["ClientId"] == parts[2]),
                           key=lambda d: d["PreRegistrationDate"], reverse=True)
            return self.send_json(200, [{k: d[k] for k in ("DepositId", "Money", "PreRegistrationDate", "UserName")}
                                        for d in found[(page - 1) * size:page * size]])
        self.send_json(404, {"Message": "No such resource"})

    def country_details(self, code):
        country = COUNTRIES.get(code)
        if country is None:
            return self.send_json(404, {"Message": "Unknown country"})
        base = "https://" + self.headers.get("Host", "127.0.0.1")
        language = LANGUAGES.index(code) if code in LANGUAGES else 0
        self.send_json(200, {
            "code": code,
            "currencyName": country["currencyName"],
            "androidUpdateVersion": country["androidUpdateVersion"],
            "translations": [{"token": token, "translation": texts[language], "translationEn": texts[0]}
                             for token, texts in DATA["labels"].items()],
            "errors": [{"token": token, "translation": text} for token, text in country["errors"].items()],
            "generalSettings": {"depositIdRestriction": country["depositIdRestriction"]},
            "colors": {"textcolor": country["textcolor"]},
            "urls": {"android": {name: base + path.replace("{code}", code) for name, path in DATA["urls"].items()}},
            "currency": country["currency"],
        })

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", "0"))).decode("utf-8")
        path = urlparse(self.path).path
        if path == "/token":
            form = {k: v[0] for k, v in parse_qs(body).items()}
            user = DATA["users"].get(form.get("username", ""))
            if form.get("grant_type") != "password" or user is None or user["password"] != form.get("password"):
                return self.send_json(400, {"error": "invalid_grant",
                                            "error_description": "The user name or password is incorrect."})
            token = secrets.token_hex(16)
            TOKENS[token] = form["username"]
            return self.send_json(200, {"access_token": token, "token_type": "bearer", "expires_in": 86399})
        if path == "/api/Deposits":
            return self.preregistration(json.loads(body))
        self.send_json(404, {"Message": "No such resource"})

    def preregistration(self, deposit):
        user = self.user()
        if user is None:
            return self.send_json(401, {"Succeeded": False, "Message": "You are not logged in."})
        if not self.customer_of(user, deposit.get("ClientId")):
            return self.send_json(404, {"Succeeded": False, "Message": "Unknown customer."})
        items = deposit.get("Items", [])
        total = sum(float(item.get("Amount") or 0) for item in items)
        if total <= 0:
            return self.send_json(400, {"Succeeded": False, "Message": "The deposit holds no notes or coins."})
        stamp = datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"
        DEPOSITS.append({"ClientId": deposit["ClientId"], "DepositId": deposit.get("DepositId", ""),
                         "Reference": deposit.get("Reference", ""), "UserName": user, "PreRegistrationDate": stamp,
                         "Money": {"TotalAmount": total, "Currency": items[0].get("CurrencyCode", "")}})
        self.send_json(200, {"Succeeded": True})


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8443
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("stand-in server on https://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
