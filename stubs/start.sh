#!/bin/bash
# Starts the stand-in game server (server.js) in the foreground: makes its self-signed certificate for
# www.server.example and the trust store (truststore.p12) that the tests' JVM is pointed at by pom.xml.
set -e
cd "$(dirname "$0")"
if [ ! -f cert.pem ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=www.server.example \
        -addext subjectAltName=DNS:www.server.example -keyout key.pem -out cert.pem 2>/dev/null
    rm -f truststore.p12
    keytool -importcert -noprompt -alias server -file cert.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit
fi
exec node server.js
